package com.ralleria.wla.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralleria.wla.ui.R;
import com.ralleria.wla.ui.utils.UIUtils;

/**
 * ImageView that sizes itself to a "width:height" ratio taken from ariAspectRatio. Without a valid
 * ratio it measures like a plain ImageView.
 */
public class AspectRatioImageView extends ImageView {
    protected int widthRatio;
    protected int heightRatio;

    public AspectRatioImageView(Context context) {
        super(context);
        setup(null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(attrs);
    }

    protected void setup(AttributeSet attrs) {
        //by default image should be filled however aspect ratio is and u'll get not stretched image
        setScaleType(ScaleType.CENTER_CROP);

        // attrs is null from the one-argument constructor. The ratio then stays 0:0.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.AspectRatioImageView);
        try {
            String ar = a.getString(R.styleable.AspectRatioImageView_ariAspectRatio);

            if (!TextUtils.isEmpty(ar) && ar.contains(":")) {
                String[] parts = ar.split(":");
                // matches() must cover the whole part, so only plain digits pass. "16:9" is
                // accepted. "16.5:9", " 16:9" and "16:9:1" are rejected and leave the ratio at
                // 0:0.
                if (parts.length == 2 && parts[0].matches("^\\d+") && parts[1].matches("^\\d+")) {
                    widthRatio = Integer.parseInt(parts[0]);
                    heightRatio = Integer.parseInt(parts[1]);
                }
            }
        } finally {
            // Recycled in finally so the typed array is returned even if parsing throws.
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Checking both sides for zero also keeps the divisions below from dividing by zero.
        if (widthRatio == 0 || heightRatio == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int mw_spec = 0;
        int mh_spec = 0;

        /*
        * if size is defined in layout we must respect them as another way is incorrect
        * On the other hand layout defines 100% of width but layout param equals wrap_content
        * or 100/80(or other percent, but 100%) of height and layout param equals wrap_content
        * we must calc other measurements according to aspect ratio
        *
        * However, even if we need to respect layout size we need to take into account max_width
        * and max_height attributes
        * */

        int wSize = Math.min(MeasureSpec.getSize(widthMeasureSpec), getMaxWidth());
        // A spec with no size yields 0 here, which falls back below to the screen size capped by
        // max width/height.
        int hSize = Math.min(MeasureSpec.getSize(heightMeasureSpec), getMaxHeight());

        if (wSize == 0) {
            wSize = Math.min(getMaxWidth(), UIUtils.getScreenWidth((Activity) getContext()));
        }

        if (hSize == 0) {
            hSize = Math.min(getMaxHeight(), UIUtils.getScreenHeight((Activity) getContext()));
        }

        // Width wins whenever it is known. For example, wSize 1080 at 16:9 gives calcH 1080*9/16 =
        // 607, because integer division truncates.
        if (wSize != 0) {
            int calcH = wSize * heightRatio / widthRatio;
            mw_spec = MeasureSpec.makeMeasureSpec(wSize, MeasureSpec.EXACTLY);
            mh_spec = MeasureSpec.makeMeasureSpec(calcH, MeasureSpec.EXACTLY);

            super.onMeasure(mw_spec, mh_spec);
        } else if (hSize != 0) {
            int calcW = hSize * widthRatio / heightRatio;
            mw_spec = MeasureSpec.makeMeasureSpec(calcW, MeasureSpec.EXACTLY);
            mh_spec = MeasureSpec.makeMeasureSpec(hSize, MeasureSpec.EXACTLY);

            super.onMeasure(mw_spec, mh_spec);
        }
    }
}
