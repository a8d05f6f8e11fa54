package com.rallelor.southpark.seasons;

import android.content.Context;

/**
 * Default scope: every getInstance_ call builds a new adapter for the given context.
 */
public final class SeasonGridAdapter_ extends SeasonGridAdapter {

    private Context context_;

    private SeasonGridAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static SeasonGridAdapter_ getInstance_(Context context) {
        return new SeasonGridAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
