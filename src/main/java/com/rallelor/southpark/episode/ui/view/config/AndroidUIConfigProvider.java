/*
 * Reports the device's full display size in pixels, width then height. getRealSize includes areas
 * such as system bars.
 */
package com.rallelor.southpark.episode.ui.view.config;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.rallelor.southpark.utils.SizePxUnit;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class AndroidUIConfigProvider implements UIConfigProvider {

    /**
     * AndroidAnnotations injects this field when it builds the bean, and getScreenSize relies on
     * it.
     */
    @RootContext
    Context ctx;

    @Override
    public SizePxUnit getScreenSize() {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Point screenDims = new Point();
        windowManager.getDefaultDisplay().getRealSize(screenDims);

        return new SizePxUnit(screenDims.x, screenDims.y);
    }
}
