/*
 * Shrinks a bitmap by an integer factor and blurs the smaller copy with RenderScript's intrinsic
 * blur, returning that new reduced-size bitmap; a null input returns null.
 */
package com.rallelor.southpark.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

public final class Blur {

    private Blur() {
        // forbid instances
    }

    public static Bitmap execute(Context context, Bitmap sentBitmap, int scale, float radiusBlur) {
        if (null == sentBitmap) {
            return null;
        }

        Bitmap bitmapWithEffect = null;
        // Integer division sets the output size, e.g. 1080x720 with scale 4 becomes 270x180, and
        // the result stays that small.
        sentBitmap = Bitmap.createScaledBitmap(sentBitmap, sentBitmap.getWidth()
            / scale, sentBitmap.getHeight() / scale, true);
        // A copy of the scaled bitmap has the same size and config, so it can serve as the output
        // allocation's backing store.
        bitmapWithEffect = Bitmap.createBitmap(sentBitmap);

        RenderScript rs = RenderScript.create(context);

        Allocation input = Allocation.createFromBitmap(rs, sentBitmap);
        Allocation output = Allocation.createFromBitmap(rs, bitmapWithEffect);

        // U8_4 is four 8-bit channels per pixel, the layout of ARGB_8888 bitmaps.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // ScriptIntrinsicBlur accepts only radii above 0 and up to 25; other values throw.
        script.setRadius(radiusBlur);
        script.setInput(input);
        script.forEach(output);

        output.copyTo(bitmapWithEffect);
        // The context and what was made in it are needed no longer.
        rs.destroy();

        return bitmapWithEffect;
    }
}
