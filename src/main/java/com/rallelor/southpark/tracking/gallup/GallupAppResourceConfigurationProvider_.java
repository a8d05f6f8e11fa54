/*
 * Gives GallupAppResourceConfigurationProvider a Context. getInstance_ creates a new instance on
 * every call, and init_ copies context_ into the parent's context field; rebind does the same for
 * a replacement context.
 */
package com.rallelor.southpark.tracking.gallup;

import android.content.Context;

public final class GallupAppResourceConfigurationProvider_
    extends GallupAppResourceConfigurationProvider
{

    private Context context_;

    private GallupAppResourceConfigurationProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static GallupAppResourceConfigurationProvider_ getInstance_(Context context) {
        return new GallupAppResourceConfigurationProvider_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
