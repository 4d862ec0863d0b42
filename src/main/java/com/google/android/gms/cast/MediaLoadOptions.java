package com.google.android.gms.cast;

import org.json.JSONObject;

/**
 * Options for loading media.
 */
public class MediaLoadOptions {

    /**
     * The rate range is inclusive on both ends and is enforced only by Builder.setPlaybackRate.
     */
    public static final double PLAYBACK_RATE_MAX = 2.0;

    public static final double PLAYBACK_RATE_MIN = 0.5;

    private final boolean autoplay;
    private final double playbackRate;
    private final long playPosition;

    @androidx.annotation.Nullable
    private final JSONObject customData;

    /**
     * This class stores and returns the array reference without copying it.
     */
    @androidx.annotation.Nullable
    private final long[] activeTrackIds;

    @androidx.annotation.Nullable
    private final String contentId;

    @androidx.annotation.Nullable
    private final String contentType;

    /**
     * Returns the active track IDs.
     */
    @androidx.annotation.Nullable
    public long[] getActiveTrackIds() {
        return this.activeTrackIds;
    }

    /**
     * Returns if playback should happen automatically, as soon as the media is loaded (true) or it
     * should be paused (false).
     */
    public boolean isAutoplay() {
        return this.autoplay;
    }

    /**
     * Returns the content identifier, or null.
     */
    @androidx.annotation.Nullable
    public String getContentId() {
        return this.contentId;
    }

    /**
     * Returns the content type, or null.
     */
    @androidx.annotation.Nullable
    public String getContentType() {
        return this.contentType;
    }

    /**
     * Returns the custom data, or null.
     */
    @androidx.annotation.Nullable
    public JSONObject getCustomData() {
        return this.customData;
    }

    /**
     * Returns the play position to start from.
     */
    public long getPlayPosition() {
        return this.playPosition;
    }

    /**
     * Returns the desired playback rate between PLAYBACK_RATE_MIN and PLAYBACK_RATE_MAX inclusive.
     */
    public double getPlaybackRate() {
        return this.playbackRate;
    }

    /**
     * Builder class for {@link MediaLoadOptions} instances.
     */
    public static class Builder {

        private boolean autoplay;

        @androidx.annotation.Nullable
        private JSONObject customData;

        @androidx.annotation.Nullable
        private String contentId;

        @androidx.annotation.Nullable
        private String contentType;

        private long playPosition;

        private double playbackRate;

        private long[] activeTrackIds;

        /**
         * Constructs a Builder instance.
         */
        public Builder() {
            // Defaults are autoplay on, playPosition -1 and rate 1.0, which lies inside the
            // allowed range.
            this.autoplay = true;
            this.playPosition = -1;
            this.playbackRate = 1.0;
        }

        /**
         * Sets the active tracks of the media.
         */
        @androidx.annotation.NonNull
        public Builder setActiveTrackIds(@androidx.annotation.NonNull long[] activeTrackIds) {
            this.activeTrackIds = activeTrackIds;
            return this;
        }

        /**
         * Sets if playback should happen automatically, as soon as the media is loaded or it
         * should be paused.
         */
        @androidx.annotation.NonNull
        public Builder setAutoplay(boolean autoplay) {
            this.autoplay = autoplay;
            return this;
        }

        /**
         * Sets the content identifier.
         */
        @androidx.annotation.NonNull
        public Builder setContentId(@androidx.annotation.Nullable String contentId) {
            this.contentId = contentId;
            return this;
        }

        /**
         * Sets the content type.
         */
        @androidx.annotation.NonNull
        public Builder setContentType(@androidx.annotation.Nullable String contentType) {
            this.contentType = contentType;
            return this;
        }

        /**
         * Sets the custom data.
         */
        @androidx.annotation.NonNull
        public Builder setCustomData(@androidx.annotation.Nullable JSONObject customData) {
            this.customData = customData;
            return this;
        }

        /**
         * Sets the play position to start from.
         * Default value is {@code -1}.
         */
        @androidx.annotation.NonNull
        public Builder setPlayPosition(long playPosition) {
            this.playPosition = playPosition;
            return this;
        }

        /**
         * Sets the desired playback rate between PLAYBACK_RATE_MIN and PLAYBACK_RATE_MAX
         * inclusive.
         */
        @androidx.annotation.NonNull
        public Builder setPlaybackRate(double playbackRate) {
            // Double.compare treats NaN as greater than every value, so NaN is rejected. For
            // example, 2.0 and 0.5 pass, but 2.01 and 0.49 throw.
            if (Double.compare(playbackRate, PLAYBACK_RATE_MAX) > 0
                    || Double.compare(playbackRate, PLAYBACK_RATE_MIN) < 0) {
                throw new IllegalArgumentException(
                        "playbackRate must be between PLAYBACK_RATE_MIN and PLAYBACK_RATE_MAX");
            }
            this.playbackRate = playbackRate;
            return this;
        }

        /**
         * Constructs a {@link MediaLoadOptions} instance.
         */
        @androidx.annotation.NonNull
        public MediaLoadOptions build() {
            // Each call creates a new instance, but the array and JSON objects are shared between
            // instances built from the same Builder.
            return new MediaLoadOptions(this.autoplay, this.playPosition, this.playbackRate,
                    this.activeTrackIds, this.customData, this.contentId, this.contentType, null);
        }
    }

    /**
     * The marker argument is not stored. The package-private access means outside code builds
     * instances through Builder.
     */
    MediaLoadOptions(boolean autoplay, long playPosition, double playbackRate,
                     long[] activeTrackIds, JSONObject customData, String contentId, String contentType,
                     UnusedCastMarker marker) {
        this.autoplay = autoplay;
        this.playPosition = playPosition;
        this.playbackRate = playbackRate;
        this.activeTrackIds = activeTrackIds;
        this.customData = customData;
        this.contentId = contentId;
        this.contentType = contentType;
    }
}
