// Stand-in for the FreeWheel ad SDK (not served): the event names, data keys and codes of the SDK.
package tv.freewheel.ad.interfaces;

/**
 * Holds only some of the real SDK's constants; the real interface names many more events and
 * codes.
 */
public interface IConstants {
    String EVENT_REQUEST_COMPLETE();

    String EVENT_SLOT_STARTED();

    String EVENT_SLOT_ENDED();

    String EVENT_AD_IMPRESSION();

    String EVENT_AD_IMPRESSION_END();

    String EVENT_AD_BUFFERING_START();

    String EVENT_AD_BUFFERING_END();

    String EVENT_AD_CLICK();

    String EVENT_TYPE_CLICK();

    String INFO_KEY_SUCCESS();

    String INFO_KEY_CUSTOM_ID();

    String INFO_KEY_AD_ID();

    int TIME_POSITION_CLASS_PREROLL();

    int TIME_POSITION_CLASS_MIDROLL();

    int TIME_POSITION_CLASS_POSTROLL();

    int TIME_POSITION_CLASS_OVERLAY();

    int TIME_POSITION_CLASS_DISPLAY();

    int ID_TYPE_CUSTOM();

    int VIDEO_ASSET_AUTO_PLAY_TYPE_ATTENDED();

    int VIDEO_ASSET_DURATION_TYPE_EXACT();

    int VIDEO_STATE_PLAYING();

    int VIDEO_STATE_PAUSED();

    int VIDEO_STATE_COMPLETED();

    int ACTIVITY_CALLBACK_CREATE();

    int ACTIVITY_CALLBACK_START();

    int ACTIVITY_CALLBACK_RESUME();

    int ACTIVITY_CALLBACK_PAUSE();

    int ACTIVITY_CALLBACK_STOP();

    int ACTIVITY_CALLBACK_DESTROY();
}
