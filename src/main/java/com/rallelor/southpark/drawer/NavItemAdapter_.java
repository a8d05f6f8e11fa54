/*
 * Creates a NavItemAdapter with its context set and lets that context be swapped later; each call
 * returns a new adapter, so callers never share one.
 */
package com.rallelor.southpark.drawer;

import android.content.Context;

/**
 * Every getInstance_ call builds a new adapter; rebind swaps the context.
 */
public final class NavItemAdapter_ extends NavItemAdapter {

    private Context context_;

    private NavItemAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static NavItemAdapter_ getInstance_(Context context) {
        return new NavItemAdapter_(context);
    }

    private void init_() {
        // Copies the held context into the parent's field, which rebind relies on.
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
