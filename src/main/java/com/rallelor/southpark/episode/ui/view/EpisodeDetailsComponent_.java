/*
 * Subclass of EpisodeDetailsComponent that is built only through getInstance_ with a Context, and
 * a new one per call. rebind replaces the stored context, and init_ does nothing.
 */
package com.rallelor.southpark.episode.ui.view;

import android.content.Context;

public final class EpisodeDetailsComponent_
    extends EpisodeDetailsComponent
{

    private Context context_;

    private EpisodeDetailsComponent_(Context context) {
        context_ = context;
        init_();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    public static EpisodeDetailsComponent_ getInstance_(Context context) {
        return new EpisodeDetailsComponent_(context);
    }

    private void init_() {
    }

}
