/*
 * Turns player, ad and screen callbacks into calls on the SKO tracker taken from Tracker after
 * injection. A callback either pushes a label map (setClip, setPlaylist, setLabels) or sends a
 * ReportingModel event. Label maps are built from the tracking model, the player event and app
 * resources. Events are built with SkoBuilder and pair a stream-sense type with a playback
 * position and an SkoStates value. Playlist info must arrive before video start, because
 * onVideoStart reads the model stored by onPlaylistInfoLoaded. A WLATrackingException from
 * trackEvent is logged and not rethrown.
 */
package com.rallelor.southpark.tracking.sko;

import android.content.Context;
import android.content.res.Resources;

import com.rallelor.southpark.R;
import com.rallelor.southpark.tracking.Tracker;
import com.rallelor.southpark.tracking.model.TrackingPlayerModel;
import com.rallelor.southpark.utils.WTL;
import com.comscore.streaming.StreamSenseEventType;
import com.ralleria.wla.player.event.WLAPlayerEvent;
import com.ralleria.wla.player.event.WLAPlayerEventClipCount;
import com.ralleria.wla.player.event.freewheel.ad.WLAPlayerEventFreeWheelAdInSlotEnded;
import com.ralleria.wla.player.event.freewheel.ad.WLAPlayerEventFreeWheelAdInSlotStarted;
import com.ralleria.wla.player.event.freewheel.model.WLAFreeWheelPlayerEventData;
import com.ralleria.wla.tracking.exception.WLATrackingException;
import com.ralleria.wla.tracking.model.ReportingModel;
import com.ralleria.wla.tracking.model.sko.SkoBuilder;
import com.ralleria.wla.tracking.tracker.sko.SkoStates;
import com.ralleria.wla.tracking.tracker.sko.SkoTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@SuppressWarnings("unused")
@EBean
public class SkoPlayerTracker {

    //region CONSTANTS
    public static final String PREROLL = "preroll";
    public static final String MIDROLL = "midroll";

    /**
     * Position sent with PLAY when an ad starts: ads start at zero here. The matching END carries
     * the ad's duration instead.
     */
    public static final long AD_STARTED_TIME = 0;

    private static final String TAG = SkoPlayerTracker.class.getSimpleName();

    /**
     * Position sent by onBackPress, which gets no player model to read a real position from.
     */
    private static final int PLAYBACK_POSITION = -1;
    //endregion

    //region COLLABORATORS
    @RootContext
    protected Context appContext;

    @Bean
    protected Tracker tracker;
    //endregion

    //region PRIVATE MEMBERS
    private SkoTracker skoTracker;
    /**
     * Model last passed to onPlaylistInfoLoaded. onVideoStart reads it for the clip labels, so it
     * stays null until playlist info has loaded.
     */
    private TrackingPlayerModel trackingModelWithPlaylistModel;
    //endregion

    @AfterInject
    public void init() {
        // Runs once collaborators are injected. Every tracking method dereferences skoTracker, so
        // none may be called before this.
        skoTracker = tracker.getSkoTracker();
    }

    public void onVideoStart(WLAPlayerEvent playerEvent, TrackingPlayerModel playerModel) {
        // Clip labels come from the stored playlist model, not from playerModel; playerModel only
        // supplies the position for PLAY. The labels are set before PLAY is sent.
        trackVideoStart(playerEvent, trackingModelWithPlaylistModel);
        startVideoMeasureTime(playerModel);
    }

    public void onVideoEnd(TrackingPlayerModel playerModel) {
        stopVideoMeasureTime(playerModel);
    }

    /**
     * A pause sends the same END plus stop-measure pair as the end of the video. onVideoResumed
     * sends PLAY plus start-measure again, so a pause/resume cycle is reported as a stop followed
     * by a start.
     */
    public void onVideoPaused(TrackingPlayerModel playerModel) {
        stopVideoMeasureTime(playerModel);
    }

    public void onVideoResumed(TrackingPlayerModel playerModel) {
        startVideoMeasureTime(playerModel);
    }

    public void onAdStart(WLAPlayerEvent playerEvent, String adType) {
        // Ad clip labels are set first, then PLAY is sent at position 0 with the ADVERTISEMENT
        // state.
        trackAdStarted(playerEvent, adType);
        trackAdEvent(StreamSenseEventType.PLAY, AD_STARTED_TIME);
    }

    public void onAdEnd(WLAPlayerEvent playerEvent) {
        // END carries the ad duration in milliseconds as its position. For any event other than a
        // FreeWheel ad-in-slot-ended event, that duration is 0.
        trackAdEvent(StreamSenseEventType.END, getAdDuration(playerEvent, TimeUnit.MILLISECONDS));
    }

    public void onViewShow() {
        try {
            // Only the event type is set, with no position or stream-sense type, unlike
            // startVideoMeasureTime.
            skoTracker.trackEvent(new SkoBuilder()
                    .setEventType(SkoStates.START_VIDEO_MEASURE_TIME)
                    .build());
        } catch (WLATrackingException ex) {
            WTL.e(TAG, ex);
        }
    }

    public void onViewHide() {
        try {
            skoTracker.trackEvent(new SkoBuilder()
                    .setEventType(SkoStates.STOP_VIDEO_MEASURE_TIME)
                    .build());
        } catch (WLATrackingException ex) {
            WTL.e(TAG, ex);
        }
    }

    public void onPlaylistInfoLoaded(TrackingPlayerModel playerModel) {
        trackingModelWithPlaylistModel = playerModel;
        // The model is kept for a later onVideoStart, then its duration and titles are pushed as
        // playlist labels along with resource values.
        setPlaylistInfo(playerModel);
    }

    public void onBackPress() {
        // The back-pressed custom event goes first, then END with stop-measure, both at position
        // -1. If the first trackEvent throws, the catch skips the second.
        Map<String, String> customEventsLabels = prepareSkoCustomEventsLabelsMap();

        try {
            skoTracker.trackEvent(prepareSkoReportingModelCustomEvent(customEventsLabels, PLAYBACK_POSITION, SkoStates.CUSTOM));
            skoTracker.trackEvent(prepareSkoReportingModel(StreamSenseEventType.END, PLAYBACK_POSITION, SkoStates.STOP_VIDEO_MEASURE_TIME));
        } catch (WLATrackingException ex) {
            WTL.e(TAG, ex);
        }
    }

    public void onEnterFullScreen() {
        // The window state is sent with the base labels, so each mode change resends every base
        // label from a new SkoDataModel.
        trackBaseInfo(appContext.getResources().getString(R.string.sko_player_fullscreen_mode));
    }

    public void onEnterWindowMode() {
        trackBaseInfo(appContext.getResources().getString(R.string.sko_player_window_mode));
    }

    /**
     * START_VIDEO_MEASURE_TIME is paired with PLAY here, as in onViewShow.
     */
    private void startVideoMeasureTime(TrackingPlayerModel playerModel) {
        try {
            skoTracker.trackEvent(prepareSkoReportingModel(StreamSenseEventType.PLAY, playerModel.getCurrentVideoPosition(), SkoStates.START_VIDEO_MEASURE_TIME));
        } catch (WLATrackingException ex) {
            WTL.e(TAG, ex);
        }
    }

    /**
     * STOP_VIDEO_MEASURE_TIME is paired with END here, as in onViewHide and onBackPress.
     */
    private void stopVideoMeasureTime(TrackingPlayerModel trackingPlayerModel) {
        try {
            skoTracker.trackEvent(prepareSkoReportingModel(StreamSenseEventType.END, trackingPlayerModel.getCurrentVideoPosition(), SkoStates.STOP_VIDEO_MEASURE_TIME));
        } catch (WLATrackingException ex) {
            WTL.e(TAG, ex);
        }
    }


    private void trackAdEvent(StreamSenseEventType streamSenseEventType, Long adEventDuration) {
        try {
            // intValue narrows the Long and wraps above Integer.MAX_VALUE: a duration of
            // 2,147,483,648 ms becomes -2,147,483,648.
            skoTracker.trackEvent(prepareSkoReportingModel(streamSenseEventType, adEventDuration.intValue(), SkoStates.ADVERTISEMENT));
        } catch (WLATrackingException ex) {
            WTL.e(TAG, ex);
        }
    }


    /**
     * playerEvent must implement WLAPlayerEventClipCount, or the cast below throws
     * ClassCastException. For events other than a FreeWheel ad-in-slot-started event, slot id and
     * slot duration fall back to an empty string and 0.
     */
    private void trackAdStarted(WLAPlayerEvent playerEvent, String adType) {
        Resources resources = appContext.getResources();
        String ciField = getSlotId(playerEvent);
        Long clField = getSlotTotalDuration(playerEvent, TimeUnit.MILLISECONDS);

        HashMap<String, String> audData = new HashMap<>();
        audData.put(SkoTrackingTags.NS_ST_CN_FREEWHEEL, String.valueOf(((WLAPlayerEventClipCount) playerEvent).getClipNumberCount()));
        audData.put(SkoTrackingTags.NS_ST_CI_FREEWHEEL, ciField);
        audData.put(SkoTrackingTags.NS_ST_CL_FREEWHEEL, String.valueOf(clField));
        audData.put(SkoTrackingTags.NS_ST_PN_FREEWHEEL, String.valueOf(resources.getInteger(R.integer.sko_ns_st_pn_freewheel)));
        audData.put(SkoTrackingTags.NS_ST_TP_FREEWHEEL, String.valueOf(resources.getInteger(R.integer.sko_sn_st_tp_freewheel)));
        audData.put(SkoTrackingTags.NS_ST_EP_FREEWHEEL, resources.getString(R.string.sko_report_advertisement));
        audData.put(SkoTrackingTags.NS_ST_AD_FREEWHEEL, adType);

        skoTracker.setClip(audData);
    }

    private void trackBaseInfo(String adPlayerWindowState) {
        // A new SkoDataModel is built from appContext on each call, and its getters supply the
        // site and app labels.
        SkoDataModel dataModel = new SkoDataModel(appContext);
        HashMap<String, String> baseInfo = new HashMap<>();
        baseInfo.put(SkoTrackingTags.NAME_IN_EPISODE, dataModel.getNameInEpisode());
        baseInfo.put(SkoTrackingTags.NS_SITE_EPISODE, dataModel.getNsSiteEpisode());
        baseInfo.put(SkoTrackingTags.NS_V_SITE_EPISODE, dataModel.getNsVSiteEpisode());
        baseInfo.put(SkoTrackingTags.NS_AP_AN_EPISODE, dataModel.getNsApAnEpisode());
        baseInfo.put(SkoTrackingTags.NS_ST_MP_EPISODE, dataModel.getNsStMpEpisode());
        baseInfo.put(SkoTrackingTags.NS_ST_MV_EPISODE, dataModel.getNsStMvEpisode());
        baseInfo.put(SkoTrackingTags.NS_ST_WS_EPISODE, adPlayerWindowState);
        skoTracker.setLabels(baseInfo);
    }

    private void setPlaylistInfo(TrackingPlayerModel playerModel) {
        Resources resources = appContext.getResources();
        SkoDataModel dataModel = new SkoDataModel(appContext);
        HashMap<String, String> audData = new HashMap<>();
        // The server duration is sent in milliseconds, and the video title fills both the pr and
        // prid labels.
        audData.put(SkoTrackingTags.SKO_CL_EPISODE_DETAIL, String.valueOf(playerModel.getVideoDurationFromServer(TimeUnit.MILLISECONDS)));
        audData.put(SkoTrackingTags.NS_ST_PL_EPISODE_DETAIL, playerModel.getPlaylistTitle());
        audData.put(SkoTrackingTags.SKO_DT_EPISODE_DETAIL, String.valueOf(resources.getInteger(R.integer.sko_dt_episode_detail)));
        audData.put(SkoTrackingTags.SKO_PR_EPISODE_DETAIL, playerModel.getVideoTitle());
        audData.put(SkoTrackingTags.SKO_STID_EPISODE_DETAIL, String.valueOf(dataModel.getSkoStidEpisodeDetail()));
        audData.put(SkoTrackingTags.SKO_TY_EPISODE_DETAIL, dataModel.getSkoTyEpisodeDetail());
        audData.put(SkoTrackingTags.SKO_PRID_EPISODE_DETAIL, playerModel.getVideoTitle());
        audData.put(SkoTrackingTags.SKO_T_EPISODE_DETAIL, String.valueOf(resources.getInteger(R.integer.sko_t_episode_detail)));
        skoTracker.setPlaylist(audData);
    }

    /* Sets the clip information of the started episode, taken from the model loaded with the playlist info. */
    private void trackVideoStart(WLAPlayerEvent playerEvent, TrackingPlayerModel playerModel) {
        Resources resources = appContext.getResources();

        HashMap<String, String> audData = new HashMap<>();
        // The same ClassCastException precondition applies as in trackAdStarted. playerModel here
        // is the stored playlist model, so if playlist info never loaded it is null and getVideoId
        // throws.
        audData.put(SkoTrackingTags.NS_ST_CN_START_EPISODE, String.valueOf(((WLAPlayerEventClipCount) playerEvent).getClipNumberCount()));
        audData.put(SkoTrackingTags.NS_ST_CI_START_EPISODE, String.valueOf(playerModel.getVideoId()));
        audData.put(SkoTrackingTags.NS_ST_CL_START_EPISODE, String.valueOf(playerModel.getVideoDurationFromServer(TimeUnit.MILLISECONDS)));
        audData.put(SkoTrackingTags.NS_ST_PN_START_EPISODE, String.valueOf(resources.getInteger(R.integer.sko_ad_segments_part)));
        audData.put(SkoTrackingTags.NS_ST_TP_START_EPISODE, String.valueOf(resources.getInteger(R.integer.sko_total_number_of_parts_unknown)));
        // The FreeWheel-named keys also serve content clips. Under the ep key, only the resource
        // value tells content apart from advertisement.
        audData.put(SkoTrackingTags.NS_ST_PR_FREEWHEEL, playerModel.getVideoTitle());
        audData.put(SkoTrackingTags.NS_ST_EP_FREEWHEEL, resources.getString(R.string.sko_report_content));
        skoTracker.setClip(audData);
    }

    private Map<String, String> prepareSkoCustomEventsLabelsMap() {
        Resources resources = appContext.getResources();
        Map<String, String> map = new HashMap<>();
        map.put(SkoTrackingTags.NS_ST_EV_CUSTOM_EVENT, resources.getString(R.string.sko_back_pressed_event));
        return map;
    }

    private String getSlotId(WLAPlayerEvent playerEvent) {
        String slotId = "";
        if (playerEvent instanceof WLAPlayerEventFreeWheelAdInSlotStarted) {
            WLAFreeWheelPlayerEventData data = ((WLAPlayerEventFreeWheelAdInSlotStarted) playerEvent).getData();
            slotId = data.getSlotCustomId();
        }
        return slotId;
    }

    private Long getSlotTotalDuration(WLAPlayerEvent playerEvent, TimeUnit timeUnit) {
        Long slotTotalDuration = 0l;
        if (playerEvent instanceof WLAPlayerEventFreeWheelAdInSlotStarted) {
            WLAFreeWheelPlayerEventData data = ((WLAPlayerEventFreeWheelAdInSlotStarted) playerEvent).getData();
            slotTotalDuration = data.getSlotTotalDuration(timeUnit);
        }
        return slotTotalDuration;
    }

    /**
     * Only a FreeWheel ad-in-slot-ended event yields a duration; any other event reports 0.
     */
    private long getAdDuration(WLAPlayerEvent playerEvent, TimeUnit timeUnit) {
        Long slotTotalDuration = 0l;
        if (playerEvent instanceof WLAPlayerEventFreeWheelAdInSlotEnded) {
            slotTotalDuration = ((WLAPlayerEventFreeWheelAdInSlotEnded) playerEvent).getAdDuration(timeUnit);
        }
        return slotTotalDuration;
    }

    private ReportingModel prepareSkoReportingModel(StreamSenseEventType eventType, int playbackPosition, int reportingModelEventType) {
        return new SkoBuilder()
                .setCurrentPlaybackPosition(playbackPosition)
                .setStreamSenseEventType(eventType)
                .setEventType(reportingModelEventType)
                .build();
    }

    /**
     * The labels map is copied into a new HashMap before it goes to the builder, so the caller's
     * map is not shared with the report.
     */
    private ReportingModel prepareSkoReportingModelCustomEvent(Map<String, String> customEventsLabels, int playbackPosition, int reportingModelEventType) {
        return new SkoBuilder()
                .setCurrentPlaybackPosition(playbackPosition)
                .setStreamSenseEventType(StreamSenseEventType.CUSTOM)
                .setEventType(reportingModelEventType)
                .setCustomEventsLabels(new HashMap<>(customEventsLabels))
                .build();
    }
}
