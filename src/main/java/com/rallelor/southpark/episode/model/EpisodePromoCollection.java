/*
 * Wraps a non-empty list of episodes as a promo collection titled with the related-episodes string
 * resource. Each episode is adapted as an EpisodePromotional, in the input order.
 */
package com.rallelor.southpark.episode.model;

import android.content.Context;

import com.rallelor.southpark.R;
import com.rallelor.southpark.model.Episode;
import com.ralleria.wla.ui.interfaces.UIComponentsPromoCollection;
import com.ralleria.wla.ui.interfaces.UIComponentsPromotional;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import rx.Observable;

public class EpisodePromoCollection implements UIComponentsPromoCollection {
    private final Context context;
    private final List<EpisodePromotional> episodesPromotional;

    public EpisodePromoCollection(Context context, List<Episode> episodes) {
        // A null or empty list fails these JUnit assertions with an AssertionFailedError before
        // any field is set.
        Assert.assertNotNull(episodes);
        Assert.assertTrue(!episodes.isEmpty());

        this.context = context;
        this.episodesPromotional = new ArrayList<>(episodes.size());

        // Observable.from with no scheduler emits synchronously, so the list is fully built before
        // the constructor returns.
        Observable.from(episodes)
                .subscribe(episode ->  {
                    episodesPromotional.add(new EpisodePromotional(episode));
                });
    }

    @Override
    public String getTitle() {
        return context.getResources().getString(R.string.related_episodes);
    }

    @Override
    public List<? extends UIComponentsPromotional> getPromotionals() {
        return episodesPromotional;
    }
}
