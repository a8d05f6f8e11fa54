package com.ralleria.wla.utils.helper;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Span drawing its text in a typeface loaded from the app's assets.
 */
public class TypefaceSpan extends MetricAffectingSpan
{
    private final Typeface typeface;

    /**
     * @param activity the activity whose assets hold the font
     * @param fontAssetName the font's path in the assets, e.g. "Gotham-Bold.ttf"
     */
    public TypefaceSpan(Activity activity, String fontAssetName)
    {
        typeface = Typeface.createFromAsset(activity.getAssets(), fontAssetName);
    }

    @Override
    public void updateMeasureState(TextPaint paint)
    {
        paint.setTypeface(typeface);
        // Keeps the glyph positions of the custom font exact.
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint paint)
    {
        updateMeasureState(paint);
    }
}
