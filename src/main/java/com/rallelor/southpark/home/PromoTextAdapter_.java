/*
 * Copies the context it holds into the base adapter's context field in init_, which both the
 * constructor and rebind run; no other field is injected.
 */
package com.rallelor.southpark.home;

import android.content.Context;

/**
 * Every getInstance_ call builds a new adapter; rebind swaps the context.
 */
public final class PromoTextAdapter_ extends PromoTextAdapter {

    private Context context_;

    private PromoTextAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static PromoTextAdapter_ getInstance_(Context context) {
        return new PromoTextAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
