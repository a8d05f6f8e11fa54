// Stand-in for the FreeWheel ad SDK (not served): one ad request with its slots and event listeners.
package tv.freewheel.ad.interfaces;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Declares only part of the real FreeWheel IAdContext, which has many more methods.
 */
public interface IAdContext {
    IConstants getConstants();

    void setActivity(Activity activity);

    Activity getActivity();

    void registerVideoDisplayBase(FrameLayout base);

    void addEventListener(String eventName, IEventListener listener);

    void setProfile(String profile, String globalProfile, String defaultTemporalSlotProfile, String defaultVideoPlayerSlotProfile);

    void setSiteSection(String id, int pageViewRandom, int networkId, int idType, int fallbackId);

    void setVideoAsset(String id, double duration, String location, int autoPlayType, int videoPlayRandom,
                       int networkId, int idType, int fallbackId, int durationType);

    void addKeyValue(String key, String value);

    void addTemporalSlot(String customId, String adUnit, double timePosition, String slotProfile, int cuepointSequence,
                         double maxDuration, String acceptPrimaryContentType, String acceptContentType, double minDuration);

    void submitRequest(double timeoutSeconds);

    List<ISlot> getSlotsByTimePositionClass(int timePositionClass);

    List<ISlot> getTemporalSlots();

    ISlot getSlotByCustomId(String customId);

    void setVideoState(int videoState);

    void setActivityState(int activityState);

    void dispose();
}
