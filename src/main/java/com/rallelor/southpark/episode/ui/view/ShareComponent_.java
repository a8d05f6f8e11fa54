/*
 * Stores a Context for ShareComponent. getInstance_ makes a new instance on every call, and rebind
 * replaces the stored context and runs the empty init_ again.
 */
package com.rallelor.southpark.episode.ui.view;

import android.content.Context;

public final class ShareComponent_
        extends ShareComponent
{

    private Context context_;

    private ShareComponent_(Context context) {
        context_ = context;
        init_();
    }

    public static ShareComponent_ getInstance_(Context context) {
        return new ShareComponent_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
