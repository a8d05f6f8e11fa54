/*
 * Gathers the values the player trackers report for one episode. Builder takes id, title, season
 * and episode numbers and server duration from an Episode. Optional setters add playlist title,
 * country code, position, a replacement duration and the Gallup model. build copies every field
 * into a model whose getters only read them, and the duration is kept in milliseconds and
 * converted on read.
 */
package com.rallelor.southpark.tracking.model;

import com.rallelor.southpark.model.Episode;
import com.rallelor.southpark.tracking.gallup.GallupPlayerModel;
import com.rallelor.southpark.utils.validator.Validator;

import java.util.concurrent.TimeUnit;

/**
 * Holds what the player trackers report about the playing episode and cannot be changed after
 * construction. It is built through Builder, which checks values only in debug mode.
 */
public final class TrackingPlayerModel {

    private final int videoId;
    private final String videoTitle;
    private final String playlistTitle;
    private final String countryCode;
    /**
     * Stored and returned exactly as given to setCurrentVideoPosition, with no unit applied here;
     * it is 0 if the setter never ran.
     */
    private final int currentVideoPosition;
    /**
     * Always milliseconds; getVideoDurationFromServer converts on the way out.
     */
    private final long videoDurationFromServerMs;
    private final SeasonEpisodeNumber seasonEpisodeNumber;
    private final GallupPlayerModel gallupPlayerModel;

    /**
     * Reached through Builder.build, which validates first. Fields are copied once, so later
     * builder calls do not change an already built model.
     */
    protected TrackingPlayerModel(Builder builder) {
        this.videoId = builder.videoId;
        this.videoTitle = builder.videoTitle;
        this.playlistTitle = builder.playlistTitle;
        this.countryCode = builder.countryCode;
        this.currentVideoPosition = builder.currentVideoPosition;
        this.videoDurationFromServerMs = builder.videoDurationFromServerMs;
        this.seasonEpisodeNumber = builder.seasonEpisodeNumber;
        this.gallupPlayerModel = builder.gallupPlayerModel;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getPlaylistTitle() {
        return playlistTitle;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getCurrentVideoPosition() {
        return currentVideoPosition;
    }

    /**
     * TimeUnit.convert truncates: 90500 ms read as SECONDS gives 90, and read as MINUTES gives 1.
     */
    public long getVideoDurationFromServer(TimeUnit timeUnit) {
        return timeUnit.convert(videoDurationFromServerMs, TimeUnit.MILLISECONDS);
    }

    public SeasonEpisodeNumber getSeasonEpisodeNumber() {
        return seasonEpisodeNumber;
    }

    public GallupPlayerModel getGallupPlayerModel() {
        return gallupPlayerModel;
    }

    @Override
    public String toString() {
        return "TrackingPlayerModel{" +
                "videoId=" + videoId +
                ", videoTitle='" + videoTitle + '\'' +
                ", playlistTitle='" + playlistTitle + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", currentVideoPosition=" + currentVideoPosition +
                ", videoDurationFromServerMs=" + videoDurationFromServerMs +
                ", gallupPlayerModel=" + gallupPlayerModel +
                '}';
    }

    /**
     * Boxed Integers, so a pair can hold null numbers. The package-private constructor leaves
     * creation to this package, here Builder.
     */
    public static final class SeasonEpisodeNumber {
        private final Integer seasonNumber;
        private final Integer episodeNumber;

        SeasonEpisodeNumber(Integer seasonNumber, Integer episodeNumber) {
            this.seasonNumber = seasonNumber;
            this.episodeNumber = episodeNumber;
        }

        public Integer getSeasonNumber() {
            return seasonNumber;
        }

        public Integer getEpisodeNumber() {
            return episodeNumber;
        }
    }

    public static class Builder {

        private int videoId;
        private String videoTitle;
        private String playlistTitle;
        private String countryCode;
        private int currentVideoPosition;
        private long videoDurationFromServerMs;
        private SeasonEpisodeNumber seasonEpisodeNumber;
        private GallupPlayerModel gallupPlayerModel;
        /**
         * Defaults to false; a builder that never calls setDebug(true) may also leave validator
         * null without error.
         */
        private boolean isDebug = false;
        private Validator validator;

        /**
         * Takes id, title, season and episode number and the duration the server's playlist gave
         * the episode.
         */
        public Builder(Episode episode) {
            this.videoId = episode.id;
            this.videoTitle = episode.getTitle();
            // Season and episode are fixed here at construction; no setter changes them
            // afterwards.
            this.seasonEpisodeNumber = new SeasonEpisodeNumber(episode.getSeasonNumber(), episode.numInSeason);
            // Taken from the episode in milliseconds; a later setVideoDurationFromServerMs call
            // overrides it.
            this.videoDurationFromServerMs = episode.getDuration(TimeUnit.MILLISECONDS);
        }

        public Builder setPlaylistTitle(String playlistTitle) {
            this.playlistTitle = playlistTitle;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder setCurrentVideoPosition(int currentVideoPosition) {
            this.currentVideoPosition = currentVideoPosition;
            return this;
        }

        public Builder setVideoDurationFromServerMs(long videoDurationFromServerMs) {
            this.videoDurationFromServerMs = videoDurationFromServerMs;
            return this;
        }

        public Builder setGallupPlayerModel(GallupPlayerModel gallupPlayerModel) {
            this.gallupPlayerModel = gallupPlayerModel;
            return this;
        }

        public Builder setDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder setValidator(Validator validator) {
            this.validator = validator;
            return this;
        }

        /**
         * validate runs before the model exists, so if a check throws, no model is created.
         */
        public TrackingPlayerModel build() {
            validate();
            return new TrackingPlayerModel(this);
        }

        private void validate() {
            // Outside debug mode nothing is checked.
            if (isDebug) {
                // In debug mode a missing validator is its own error, thrown before any field is
                // checked.
                if (this.validator == null) {
                    throw new IllegalArgumentException("Validator is null");
                }
                // videoTitle comes from the Episode, while playlistTitle and countryCode stay null
                // unless their setters ran; what notNull does with a null is up to the Validator.
                validator.notNull(videoTitle);
                validator.notNull(playlistTitle);
                validator.notNull(countryCode);
            }
        }
    }
}
