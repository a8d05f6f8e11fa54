// Stand-in for the FreeWheel ad SDK (not served): the values behind IConstants.
package tv.freewheel.ad;

import tv.freewheel.ad.interfaces.IConstants;

final class Constants implements IConstants {
    public String EVENT_REQUEST_COMPLETE() { return "requestComplete"; }
    public String EVENT_SLOT_STARTED() { return "slotStarted"; }
    public String EVENT_SLOT_ENDED() { return "slotEnded"; }
    public String EVENT_AD_IMPRESSION() { return "defaultImpression"; }
    public String EVENT_AD_IMPRESSION_END() { return "adEnd"; }
    public String EVENT_AD_BUFFERING_START() { return "adBufferingStart"; }
    public String EVENT_AD_BUFFERING_END() { return "adBufferingEnd"; }
    public String EVENT_AD_CLICK() { return "defaultClick"; }
    public String EVENT_TYPE_CLICK() { return "CLICK"; }
    public String INFO_KEY_SUCCESS() { return "success"; }
    public String INFO_KEY_CUSTOM_ID() { return "customId"; }
    public String INFO_KEY_AD_ID() { return "adId"; }
    public int TIME_POSITION_CLASS_PREROLL() { return 1; }
    public int TIME_POSITION_CLASS_MIDROLL() { return 2; }
    public int TIME_POSITION_CLASS_POSTROLL() { return 3; }
    public int TIME_POSITION_CLASS_OVERLAY() { return 4; }
    public int TIME_POSITION_CLASS_DISPLAY() { return 5; }
    public int ID_TYPE_CUSTOM() { return 1; }
    public int VIDEO_ASSET_AUTO_PLAY_TYPE_ATTENDED() { return 1; }
    public int VIDEO_ASSET_DURATION_TYPE_EXACT() { return 1; }
    public int VIDEO_STATE_PLAYING() { return 1; }
    public int VIDEO_STATE_PAUSED() { return 2; }
    public int VIDEO_STATE_COMPLETED() { return 3; }
    public int ACTIVITY_CALLBACK_CREATE() { return 1; }
    public int ACTIVITY_CALLBACK_START() { return 2; }
    public int ACTIVITY_CALLBACK_RESUME() { return 3; }
    public int ACTIVITY_CALLBACK_PAUSE() { return 4; }
    public int ACTIVITY_CALLBACK_STOP() { return 5; }
    public int ACTIVITY_CALLBACK_DESTROY() { return 6; }
}
