/*
 * Wraps AndroidUIConfigProvider so that its ctx field holds a context: getInstance_ builds a fresh
 * provider on each call and rebind replaces the context later.
 */
package com.rallelor.southpark.episode.ui.view.config;

import android.content.Context;

public final class AndroidUIConfigProvider_
    extends AndroidUIConfigProvider
{

    private Context context_;

    private AndroidUIConfigProvider_(Context context) {
        context_ = context;
        init_();
    }

    public static AndroidUIConfigProvider_ getInstance_(Context context) {
        return new AndroidUIConfigProvider_(context);
    }

    private void init_() {
        this.ctx = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
