package com.ralleria.wla.tracking.model.gallup;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;

import com.ralleria.wla.tracking.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Mutable holder for the parts of the stream name. Values are read only when buildStreamName runs.
 */
public class GallupStreamName {

    private static final String PATTERN_TIME = "HH.mm.ss";
    private static final String PATTERN_DATE = "yyyy-MM-dd";
    private static final String NULL = "NULL";
    private static final char TAG_DELIMITER = '/';

    /**
     * examples: beethoven24, beethoven25
     */
    private String broadcaster;
    /**
     * Name of the channel the broadcast belongs to / was broadcast on.
     * Examples: un_stream, video
     */
    private String channel;
    /**
     * The program title of the broadcast. If the program is a joint production, the
     * title must be allocated alphabetically. Example: Teamtalk, ZDF_Talk+im+Ersten
     * Name of the Program in schedule.
     * Examples: Teamtalk, ZDF_Talk+im+Ersten
     * */
    private String program;
    /**
     * Enumeration if this isn't an one-time-broadcast, but a serialized one,
     * if a season is indicated in the broadcast. Should this not be the case,
     * the value is "NULL". Example: 5
     */
    private Integer season;
    /**
     *  Episode.
     *  Should an episode not be present, the value "NULL" can be used.
     *  Examples: 2, NULL
     *  */
    private Integer episode;
    /**
     * Broadcast time and date, formatted from the UTC broadcast time in the given time zone.
     * Time format: HH.mm.ss, date format: yyyy-MM-dd; "NULL" if time or time zone is missing.
     */
    private String timeFormatted;
    private String dateFormatted;
    /**
     * UniqueBroadcastId.
     * Examples: b569ee8e, ad202cf3, b67dbd0d
     */
    private String streamId;

    private Long utcUnixTimeBroadcast;

    @Nullable
    private TimeZone timeZone;

    /**
     * Protected, so instances come from this package; GallupModelBuilder creates one per builder.
     */
    protected GallupStreamName() {
    }

    public String buildStreamName() {
        return checkAndBuildStreamName();
    }

    private String checkAndBuildStreamName() {
        // broadcaster, channel and streamId are required. Program, season, episode, date and time
        // fall back to "NULL" when null, while empty strings are kept as they are.
        if (broadcaster == null || channel == null || streamId == null) {
            throw new IllegalStateException("broadcaster and channel and streamId should be set");
        } else {
            // Date and time must be stored before the join, which reads them through their
            // getters. Until the first build both getters return null.
            dateFormatted = buildFormattedDate();
            timeFormatted = buildFormattedTime();

            // Example with no program, season, episode or time:
            // "b/video/NULL/NULL/NULL/NULL/NULL/id". Parts are not escaped, so a '/' inside a part
            // adds an extra separator.
            return StringUtils.join(new Object[]{
                    broadcaster,
                    channel,
                    replaceNulls(program),
                    replaceNulls(season),
                    replaceNulls(episode),
                    getDateFormatted(),
                    getTimeFormatted(),
                    streamId}, TAG_DELIMITER);
        }
    }

    private String replaceNulls(@Nullable Object o) {
        return o == null ? NULL : o.toString();
    }

    private String buildFormattedDate() {
        return formatTime(utcUnixTimeBroadcast, PATTERN_DATE);
    }

    private String buildFormattedTime() {
        return formatTime(utcUnixTimeBroadcast, PATTERN_TIME);
    }

    @SuppressLint("SimpleDateFormat")
    private String formatTime(@Nullable Long utcTime, String pattern) {
        String result;
        // Both the time and the zone are needed. If either is null, date and time both become
        // "NULL".
        if (utcTime == null || timeZone == null) {
            result = NULL;
        } else {
            // A new formatter is created per call because SimpleDateFormat is not thread-safe. The
            // Long is formatted as milliseconds since the epoch: 0 in UTC gives "1970-01-01" and
            // "00.00.00".
            SimpleDateFormat formatter = new SimpleDateFormat(pattern);
            formatter.setTimeZone(timeZone);
            result = formatter.format(utcTime);
        }

        return result;
    }

    public String getTimeFormatted() {
        return timeFormatted;
    }

    public String getDateFormatted() {
        return dateFormatted;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public Long getUtcUnixTimeBroadcast() {
        return utcUnixTimeBroadcast;
    }

    public void setUtcUnixTimeBroadcast(Long utcUnixTimeBroadcast) {
        this.utcUnixTimeBroadcast = utcUnixTimeBroadcast;
    }

    @Nullable
    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(@Nullable TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public Integer getEpisode() {
        return episode;
    }

    public void setEpisode(Integer episode) {
        this.episode = episode;
    }

    public Integer getSeason() {
        return season;
    }

    public void setSeason(Integer season) {
        this.season = season;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getBroadcaster() {
        return broadcaster;
    }

    public void setBroadcaster(String broadcaster) {
        this.broadcaster = broadcaster;
    }
}
