/*
 * Each call to getInstance_ creates a new provider around the given context. rebind swaps the held
 * context and reruns init_, whose body is empty.
 */
package com.rallelor.southpark.episode;

import android.content.Context;

public final class FreeWheelProfileProvider_ extends FreeWheelProfileProvider {
    private Context context_;

    private FreeWheelProfileProvider_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static FreeWheelProfileProvider_ getInstance_(Context context) {
        return new FreeWheelProfileProvider_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
