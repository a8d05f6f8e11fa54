/*
 * Receives the episode id and season number when a search result is tapped.
 */
package com.rallelor.southpark.search.ui;

public interface OnSearchViewEpisodeClickedListener {

    void onClick(int episodeId, int seasonNumber);

}
