/*
 * Immutable identifier and sizes of the player for Gallup tracking, built through its Builder.
 * GallupPlayerTracker reads the won id as both stream id and cq, and reads the screen and video
 * view sizes as pixel widths and heights. Checking happens only when the model is built with debug
 * on, and then a validator is required.
 */
package com.rallelor.southpark.tracking.gallup;

import com.rallelor.southpark.utils.SizePxUnit;
import com.rallelor.southpark.utils.validator.Validator;

public final class GallupPlayerModel {

    private final String wonId;
    private final SizePxUnit videoViewSize;
    private final SizePxUnit screenSize;
    private final boolean isDebug;
    private final Validator validator;

    protected GallupPlayerModel(Builder builder) {
        this.wonId = builder.wonId;
        this.videoViewSize = builder.videoViewSize;
        this.screenSize = builder.screenSize;
        this.isDebug = builder.isDebug;
        this.validator = builder.validator;
    }

    public String getWonId() {
        return wonId;
    }

    public SizePxUnit getVideoViewSize() {
        return videoViewSize;
    }

    public SizePxUnit getScreenSize() {
        return screenSize;
    }

    @Override
    public String toString() {
        return "GallupPlayerModel{" +
                "wonId='" + wonId + '\'' +
                ", videoViewSize=" + videoViewSize +
                ", screenSize=" + screenSize +
                ", isDebug=" + isDebug +
                ", validator=" + validator +
                '}';
    }

    public static class Builder {

        private String wonId;
        private SizePxUnit videoViewSize;
        private SizePxUnit screenSize;
        private boolean isDebug = false;
        private Validator validator;

        /**
         * A null argument becomes the literal string "NULL", so once this setter is called the
         * stored id is never null and the debug notNull check always gets a value. If the setter
         * is never called, the id stays null.
         */
        public Builder setWonId(String wonId) {
            this.wonId = (wonId == null) ? "NULL" : wonId;
            return this;
        }

        public Builder setVideoViewSize(SizePxUnit videoViewSize) {
            this.videoViewSize = videoViewSize;
            return this;
        }

        public Builder setScreenSize(SizePxUnit screenSize) {
            this.screenSize = screenSize;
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

        public GallupPlayerModel build() {
            validate();
            return new GallupPlayerModel(this);
        }

        /**
         * With debug off nothing is checked and the validator may be null. With debug on, a null
         * validator throws IllegalArgumentException, then the id and both sizes are passed to
         * notNull and the sizes are compared against ZERO_SIZE. How failures are reported is up to
         * the Validator implementation.
         */
        private void validate() {
            if(isDebug) {
                if(this.validator == null) {
                    throw new IllegalArgumentException("Validator is null");
                }

                validator.notNull(wonId);
                validator.notNull(videoViewSize);
                validator.notNull(screenSize);

                validateViewSize();
            }
        }

        private void validateViewSize() {
            validator.notEqual(screenSize, SizePxUnit.ZERO_SIZE);
            validator.notEqual(screenSize, SizePxUnit.ZERO_SIZE);
            validator.notEqual(videoViewSize, SizePxUnit.ZERO_SIZE);
            validator.notEqual(videoViewSize, SizePxUnit.ZERO_SIZE);
        }
    }

}
