// Stand-in for the FreeWheel ad SDK (not served): keeps the slots the app adds (plus one pre-roll, as the ad server would), answers the request with success and fires the events on the main looper.
package tv.freewheel.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

final class AdContext implements IAdContext {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final String PREROLL_ID = "preroll";

    final IConstants constants = new Constants();
    private final Map<String, List<IEventListener>> listeners = new HashMap<>();
    private final List<Slot> slots = new ArrayList<>();
    private Activity activity;
    FrameLayout displayBase;

    @Override
    public IConstants getConstants() {
        return constants;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void registerVideoDisplayBase(FrameLayout base) {
        displayBase = base;
    }

    @Override
    public void addEventListener(String eventName, IEventListener listener) {
        List<IEventListener> list = listeners.get(eventName);
        if (list == null) {
            listeners.put(eventName, list = new ArrayList<>());
        }
        list.add(listener);
    }

    @Override
    public void setProfile(String profile, String globalProfile, String defaultTemporalSlotProfile, String defaultVideoPlayerSlotProfile) {
        // Profile, site section, video asset and key values are only logged and never shape the
        // slots, unlike the real SDK, which sends them in the ad request.
        Log.d(AdManager.TAG, "setProfile " + profile);
    }

    @Override
    public void setSiteSection(String id, int pageViewRandom, int networkId, int idType, int fallbackId) {
        Log.d(AdManager.TAG, "setSiteSection " + id);
    }

    @Override
    public void setVideoAsset(String id, double duration, String location, int autoPlayType, int videoPlayRandom,
                              int networkId, int idType, int fallbackId, int durationType) {
        Log.d(AdManager.TAG, "setVideoAsset " + id + " " + duration + " s");
    }

    @Override
    public void addKeyValue(String key, String value) {
        Log.d(AdManager.TAG, "addKeyValue " + key + "=" + value);
    }

    @Override
    public void addTemporalSlot(String customId, String adUnit, double timePosition, String slotProfile, int cuepointSequence,
                                double maxDuration, String acceptPrimaryContentType, String acceptContentType, double minDuration) {
        // Slot profile, cuepoint sequence, durations and content types are ignored here, though
        // the real SDK sends them with the request; any ad unit but the three named becomes an
        // overlay slot.
        int positionClass = "preroll".equals(adUnit) ? constants.TIME_POSITION_CLASS_PREROLL()
                : "midroll".equals(adUnit) ? constants.TIME_POSITION_CLASS_MIDROLL()
                : "postroll".equals(adUnit) ? constants.TIME_POSITION_CLASS_POSTROLL()
                : constants.TIME_POSITION_CLASS_OVERLAY();
        slots.add(new Slot(this, customId, positionClass, timePosition));
    }

    @Override
    public void submitRequest(double timeoutSeconds) {
        // timeoutSeconds is ignored and nothing is fetched, while the real SDK asks the ad server
        // and can report failure or a timeout.
        if (getSlotByCustomId(PREROLL_ID) == null) {
            slots.add(0, new Slot(this, PREROLL_ID, constants.TIME_POSITION_CLASS_PREROLL(), 0));
        }
        Log.d(AdManager.TAG, "submitRequest: " + slots.size() + " slots");
        HashMap<String, Object> data = new HashMap<>();
        data.put(constants.INFO_KEY_SUCCESS(), "true");
        MAIN.post(() -> fire(constants.EVENT_REQUEST_COMPLETE(), data));
    }

    @Override
    public List<ISlot> getSlotsByTimePositionClass(int timePositionClass) {
        List<ISlot> found = new ArrayList<>();
        for (Slot slot : slots) {
            if (slot.getTimePositionClass() == timePositionClass) {
                found.add(slot);
            }
        }
        found.sort((a, b) -> Double.compare(a.getTimePosition(), b.getTimePosition()));
        return found;
    }

    @Override
    public List<ISlot> getTemporalSlots() {
        return new ArrayList<ISlot>(slots);
    }

    @Override
    public ISlot getSlotByCustomId(String customId) {
        for (Slot slot : slots) {
            if (slot.getCustomId().equals(customId)) {
                return slot;
            }
        }
        return null;
    }

    @Override
    public void setVideoState(int videoState) {
        Log.d(AdManager.TAG, "setVideoState " + videoState);
    }

    @Override
    public void setActivityState(int activityState) {
        Log.d(AdManager.TAG, "setActivityState " + activityState);
    }

    @Override
    public void dispose() {
        for (Slot slot : slots) {
            slot.stop();
        }
        listeners.clear();
        activity = null;
    }

    void fire(String type, HashMap<String, Object> data) {
        Log.d(AdManager.TAG, type + " " + data);
        List<IEventListener> list = listeners.get(type);
        if (list != null) {
            IEvent event = new Event(type, data);
            for (IEventListener listener : new ArrayList<>(list)) {
                listener.run(event);
            }
        }
    }

    private static final class Event implements IEvent {
        private final String type;
        private final HashMap<String, Object> data;

        Event(String type, HashMap<String, Object> data) {
            this.type = type;
            this.data = data;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public HashMap<String, Object> getData() {
            return data;
        }
    }
}
