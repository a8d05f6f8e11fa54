/*
 * Creates a PromoImageAdapter bound to a context, setting its inherited imageLoader and context
 * fields. rebind swaps the context and runs the same setup again, which also fetches the image
 * loader again.
 */
package com.rallelor.southpark.home;

import android.content.Context;

import com.rallelor.southpark.utils.SouthparkImageLoader_;

public final class PromoImageAdapter_ extends PromoImageAdapter {

    private Context context_;

    private PromoImageAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static PromoImageAdapter_ getInstance_(Context context) {
        return new PromoImageAdapter_(context);
    }

    private void init_() {
        imageLoader = SouthparkImageLoader_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
