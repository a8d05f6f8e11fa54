/*
 * Adapts an Episode to the promotional UI interface, passing the image URL and title straight
 * through from the episode.
 */
package com.rallelor.southpark.episode.model;

import com.rallelor.southpark.model.Episode;
import com.rallelor.southpark.utils.SouthparkUtils;
import com.ralleria.wla.ui.interfaces.UIComponentsPromotional;

public class EpisodePromotional implements UIComponentsPromotional {
    private final Episode episode;

    public EpisodePromotional(Episode episode) {
        this.episode = episode;
    }

    @Override
    public String getImageURL(String path) {
        return episode.getImageURL(path);
    }

    @Override
    public String getTitleText() {
        return episode.getTitle();
    }

    @Override
    public String getShortName() {
        // The short name is the episode's position within its season as computed by
        // SouthparkUtils, turned into a string.
        return String.valueOf(SouthparkUtils.getEpisodeInSeasonOrder(episode));
    }

    public Episode getEpisode() {
        return episode;
    }
}
