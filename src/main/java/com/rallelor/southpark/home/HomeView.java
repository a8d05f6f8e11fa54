/*
 * Calls the presenter makes on the home screen: toggling the network error and filling four
 * sections, one per teaser collection type.
 */
package com.rallelor.southpark.home;

import com.rallelor.southpark.model.TeaserCollection;

public interface HomeView {

    void hideNetworkError();

    void showNetworkError(final Throwable error);

    void setPromoPagerItems(final TeaserCollection teaserCollection);

    void setPopularEpisodes(final TeaserCollection teaserCollection);

    void setNewestEpisodes(final TeaserCollection teaserCollection);

    void setSeasons(final TeaserCollection teaserCollection);
}
