// Stand-in for the FreeWheel ad SDK (not served): a temporal slot that plays one ad as long as AdInstance.getDuration(), firing slot started, impression, impression end and slot ended.
package tv.freewheel.ad;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.interfaces.ISlot;

final class Slot implements ISlot {
    private final AdContext context;
    private final String customId;
    private final int timePositionClass;
    private final double timePosition;
    private final AdInstance ad;
    private final Runnable start = this::start;
    private final Runnable end = this::end;
    private ViewGroup base;

    Slot(AdContext context, String customId, int timePositionClass, double timePosition) {
        this.context = context;
        this.customId = customId;
        this.timePositionClass = timePositionClass;
        this.timePosition = timePosition;
        this.ad = new AdInstance(context);
    }

    @Override
    public String getCustomId() {
        return customId;
    }

    @Override
    public int getTimePositionClass() {
        return timePositionClass;
    }

    @Override
    public double getTimePosition() {
        return timePosition;
    }

    @Override
    public List<IAdInstance> getAdInstances() {
        return Collections.<IAdInstance>singletonList(ad);
    }

    @Override
    public ViewGroup getBase() {
        if (base == null) {
            // The base is an empty FrameLayout that never receives an ad view, unlike the real
            // slot, which renders its creative there.
            base = new FrameLayout(context.displayBase.getContext());
        }
        return base;
    }

    @Override
    public void play() {
        stop();
        AdContext.MAIN.post(start);
    }

    @Override
    public void stop() {
        AdContext.MAIN.removeCallbacks(start);
        AdContext.MAIN.removeCallbacks(end);
        ad.stop();
    }

    private void start() {
        context.fire(context.constants.EVENT_SLOT_STARTED(), data(false));
        ad.start();
        context.fire(context.constants.EVENT_AD_IMPRESSION(), data(true));
        // The ad ends on a timer of getDuration() seconds, and buffering events are never fired
        // here, unlike real playback, which can report them.
        AdContext.MAIN.postDelayed(end, (long) (ad.getDuration() * 1000));
    }

    private void end() {
        ad.stop();
        context.fire(context.constants.EVENT_AD_IMPRESSION_END(), data(true));
        context.fire(context.constants.EVENT_SLOT_ENDED(), data(false));
    }

    private HashMap<String, Object> data(boolean withAd) {
        HashMap<String, Object> data = new HashMap<>();
        data.put(context.constants.INFO_KEY_CUSTOM_ID(), customId);
        if (withAd) {
            data.put(context.constants.INFO_KEY_AD_ID(), ad.getAdId());
        }
        return data;
    }
}
