/*
 * Immutable settings for Gallup tracking, built through the nested Builder, which checks required
 * fields before construction. The provider fills the builder from resources. GallupPlayerTracker
 * reads the broadcaster, program, channel and player fields for each video model, while
 * prepareGallupConfiguration turns the site name, app name, debug flag and enabled flag into the
 * library's GallupConfiguration. The validator is used in this class only by toString.
 */
package com.rallelor.southpark.tracking.gallup;

import com.rallelor.southpark.utils.validator.Validator;
import com.ralleria.wla.tracking.tracker.gallup.GallupConfiguration;

public final class GallupAppConfiguration {

    private final String siteName;
    private final String appName;
    private final String broadcaster;
    private final String program;
    private final String channel;
    private final String playerName;
    private final String playerVersion;
    private final boolean isDebug;
    private final boolean isGallupEnabled;

    private final Validator validator;

    /**
     * This constructor is protected and takes only a Builder, so instances normally come from
     * Builder.build after validation. Values are copied as they stand, with no defaults applied.
     */
    protected GallupAppConfiguration(Builder builder) {
        this.siteName = builder.siteName;
        this.appName = builder.appName;
        this.broadcaster = builder.broadcaster;
        this.program = builder.program;
        this.channel = builder.channel;
        this.playerName = builder.playerName;
        this.playerVersion = builder.playerVersion;
        this.isDebug = builder.isDebug;
        this.isGallupEnabled = builder.isGallupEnabled;
        this.validator = builder.validator;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getAppName() {
        return appName;
    }

    public String getBroadcaster() {
        return broadcaster;
    }

    public String getChannel() {
        return channel;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getPlayerVersion() {
        return playerVersion;
    }

    public String getProgram() {
        return program;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isGallupEnabled() {
        return isGallupEnabled;
    }

    @Override
    public String toString() {
        return "GallupConfiguration{" +
                "siteName='" + siteName + '\'' +
                ", appName='" + appName + '\'' +
                ", broadcaster='" + broadcaster + '\'' +
                ", channel='" + channel + '\'' +
                ", playerName='" + playerName + '\'' +
                ", playerVersion='" + playerVersion + '\'' +
                ", isDebug=" + isDebug +
                ", isGallupEnabled=" + isGallupEnabled +
                ", validator=" + validator +
                '}';
    }

    /**
     * Only the site name and app name, which are the two builder arguments, plus the debug and
     * tracking-on flags reach the library configuration. The broadcaster, program, channel and
     * player fields are left out here.
     */
    public GallupConfiguration prepareGallupConfiguration() {
        return new GallupConfiguration.Builder(getSiteName(), getAppName())
            .setDebug(isDebug())
            .setTrackingOn(isGallupEnabled())
            .build();
    }

    /**
     * Mutable, chainable builder in which every setter returns the same builder. Unset strings
     * stay null and isGallupEnabled defaults to false, so a builder with nothing set builds
     * without any validation.
     */
    public static class Builder {
        private String siteName;
        private String appName;
        private String broadcaster;
        private String program;
        private String channel;
        private String playerName;
        private String playerVersion;

        private boolean isDebug = false;
        private boolean isGallupEnabled;

        private Validator validator;

        public Builder setSiteName(String siteName) {
            this.siteName = siteName;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public Builder setGallupEnabled(boolean gallupEnabled) {
            isGallupEnabled = gallupEnabled;
            return this;
        }

        public Builder setPlayerVersion(String playerVersion) {
            this.playerVersion = playerVersion;
            return this;
        }

        public Builder setPlayerName(String playerName) {
            this.playerName = playerName;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setBroadcaster(String broadcaster) {
            this.broadcaster = broadcaster;
            return this;
        }

        public Builder setProgram(String program) {
            this.program = program;
            return this;
        }

        public Builder setValidator(Validator validator) {
            this.validator = validator;
            return this;
        }

        public GallupAppConfiguration build() {
            validate();
            return new GallupAppConfiguration(this);
        }

        /**
         * Checks run only when tracking is enabled or debug is on, and with both off any field and
         * even the validator may be null. When checks run, a missing validator throws
         * IllegalArgumentException before any field is looked at. What notNull does with a null
         * value is up to the Validator implementation. For example, if tracking is enabled and a
         * validator is set but no channel is, the null channel is passed to notNull.
         */
        private void validate() {
            if(isGallupEnabled || isDebug) {
                if (this.validator == null) {
                    throw new IllegalArgumentException("Validator is null");
                }
                validator.notNull(siteName);
                validator.notNull(appName);
                validator.notNull(broadcaster);
                validator.notNull(program);
                validator.notNull(channel);
                validator.notNull(playerName);
                validator.notNull(playerVersion);
            }
        }
    }
}
