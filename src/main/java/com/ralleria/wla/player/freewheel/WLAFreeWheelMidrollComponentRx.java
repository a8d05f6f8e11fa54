/*
 * Plays midroll ad slots when the playback position reaches each slot's time. On playback start,
 * the slot list becomes a stream of (time range, slot) pairs. Each pair gets a stream over one
 * shared position subject: it takes the first position at or past the range's lower bound and
 * emits it only if it is below the upper bound, and that emission calls playNext, which plays the
 * head of the list. A slot is removed when its stream completes normally. Teardown on playback
 * complete or on an error keeps the list for the next start, and positions are forwarded only
 * between setup and teardown.
 */
package com.ralleria.wla.player.freewheel;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.ralleria.wla.player.WLAPlayerLogger;
import com.ralleria.wla.player.ads.WLAVideoAdsController;
import com.ralleria.wla.player.errors.WLAPlayerError;
import com.ralleria.wla.player.event.WLAPlayerEvent;
import com.ralleria.wla.player.event.WLAPlayerEventType;
import com.ralleria.wla.player.utils.Range;
import com.ralleria.wla.player.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

import tv.freewheel.ad.interfaces.ISlot;

final class WLAFreeWheelMidrollComponentRx implements WLAFreeWheelRollComponent {

    /**
     * playNext reads this index but never removes the slot; a slot leaves the list only when its
     * own stream completes.
     */
    private static final int SLOT_IDX = 0;

    /**
     * A copy of the midroll slots in the caller's order, zipped with time ranges at setup and
     * shrunk by stream completion hooks.
     */
    private List<ISlot> slotList;
    protected WLAVideoAdsController videoAdsController;
    /**
     * The single source for every slot stream; null outside a session, and completing or failing
     * it ends all slot streams at once.
     */
    protected BehaviorSubject<Integer> playerPositionObserver;
    /**
     * Milliseconds cut from the video duration to give the last time value; a 60000 ms video ends
     * the list at 59000.
     */
    private static final int END_VIDEO_BUFFER = 1000;
    /**
     * One subject per slot stream, each calling playNext on emission; a non-empty list is part of
     * isEnabled.
     */
    protected List<BehaviorSubject<Integer>> onSlotTimeActions;

    public WLAFreeWheelMidrollComponentRx(WLAVideoAdsController videoAdsController) {
        this.videoAdsController = videoAdsController;
    }

    @Override
    public List<ISlot> getSlotList() {
        return slotList;
    }

    @Override
    public boolean isEnabled() {
        // True only between setupObserversOnSlotsTime and the next completeEmitting.
        return playerPositionObserver != null && onSlotTimeActions != null && !onSlotTimeActions.isEmpty();
    }

    @Override
    public void onPlayerEvent(WLAPlayerEvent wlaPlayerEvent) {
        switch (wlaPlayerEvent.getType()) {
            // Playback start rebuilds the slot observers from the current list; playback
            // complete tears them down.
            case WLAPlayerEventType.VIDEO_PLAYBACK_STARTED:
                if (slotList != null && !slotList.isEmpty()) {
                    setupObserversOnSlotsTime(slotList);
                }
                break;
            case WLAPlayerEventType.VIDEO_PLAYBACK_COMPLETE:
                completeEmitting();
                break;
        }
    }

    @Override
    public void onPlayerPositionUpdated(int position) {
        // Updates that arrive before setup or after teardown are dropped.
        if (isEnabled()) {
            if (playerPositionObserver != null) {
                playerPositionObserver.onNext(position);
            }
        }
    }

    @Override
    public void onPlayerError(WLAPlayerError playerError, int what, int extra) {
        if (isEnabled()) {
            completeEmitting();
        }

    }

    @Override
    public void playNext() {
        if (isEnabled()) {
            // Runs from the stream's emission before that stream's completion hook, so the slot is
            // played first and removed right after.
            ISlot nextSlot = slotList.get(SLOT_IDX);
            nextSlot.play();
        }
    }

    @Override
    public void setSlotRollList(List<ISlot> slotMidrollList) {
        // Copying keeps removals here off the caller's list, and CopyOnWriteArrayList lets readers
        // iterate while completion hooks remove slots.
        slotList = new CopyOnWriteArrayList<>(slotMidrollList);
    }

    private void setupObserversOnSlotsTime(List<ISlot> slotList) {
        // Ends any earlier session first, keeping its slots, so its streams are completed rather
        // than left on a subject that is about to be replaced.
        completeEmitting();

        Observable<Pair<Range<Integer>, ISlot>> timeRangesSlotsMapRx = transformSlotListToTimeRangeSlotMapRx(slotList);


        // Created before subscribing so every slot stream built in the callback below captures
        // this same subject.
        playerPositionObserver = BehaviorSubject.create();
        onSlotTimeActions = new ArrayList<>();

        // If building the pairs fails, the session is torn down through an error, which also
        // leaves every slot in the list.
        timeRangesSlotsMapRx.subscribe(timeRangesSlotsMap -> {
            BehaviorSubject<Integer> onSlotTimeAction = createOnSlotTimeAction();
            setObservePlayerPositionOnSlotTime(timeRangesSlotsMap)
                    .subscribe(onSlotTimeAction);
            onSlotTimeActions.add(onSlotTimeAction);
        }, this::completeEmittingError);
    }

    /**
     * With a range of 10000 to 30000, positions 5000 then 12000 emit 12000 and play the slot; if
     * the first position at or past 10000 is 31000 instead, takeWhile fails, nothing is emitted,
     * and the completion hook drops the slot unplayed.
     */
    private Observable<Integer> setObservePlayerPositionOnSlotTime(Pair<Range<Integer>, ISlot> timeRangesAndSlot) {
        BehaviorSubject<Integer> positions = playerPositionObserver;
        return positions
                .filter(position -> position >= timeRangesAndSlot.first.lower)
                .take(1)
                .takeWhile(position -> position < timeRangesAndSlot.first.upper)
                .doOnCompleted(() -> {
                    WLAPlayerLogger.d("Complete subject");
                    // Also runs when completeEmitting completes the position subject; that teardown
                    // keeps the slot for the rebuilt observers, as an error does.
                    if (!positions.hasCompleted()) {
                        slotList.remove(timeRangesAndSlot.second);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    @NonNull
    private BehaviorSubject<Integer> createOnSlotTimeAction() {
        // Acts as the subscriber of one slot stream; an error pushed into the position subject
        // reaches it and is only logged.
        BehaviorSubject<Integer> subject = BehaviorSubject.create();
        subject.subscribe(currentPosition -> playNext(), throwable -> WLAPlayerLogger.e("CreateOnSlotTimeAction error", throwable));
        return subject;
    }

    @NonNull
    private Observable<Pair<Range<Integer>, ISlot>> transformSlotListToTimeRangeSlotMapRx(List<ISlot> slotList) {
        Observable<Integer> timeListRx = mapSlotListToSlotTimeListWithDuration(slotList, videoAdsController.getVideoDuration());

        Observable<Range<Integer>> timeRangeListRx = Util.mapSlotTimeListToTimeRangeList(timeListRx);

        // Zips with the field rather than the parameter, which is the same list when called from
        // onPlayerEvent; zipWith pairs items by order and stops at the shorter side.
        return concatTimeRangeWithSlot(timeRangeListRx, this.slotList);
    }

    private Observable<Pair<Range<Integer>, ISlot>> concatTimeRangeWithSlot(Observable<Range<Integer>> timeRangesRx, List<ISlot> slotList) {
        return timeRangesRx.zipWith(slotList, (range, slot) -> new Pair<>(range, slot));
    }

    /**
     * Maps the slots to their time positions in milliseconds, followed by the media duration
     * reduced by {@link #END_VIDEO_BUFFER}.
     */
    protected static Observable<Integer> mapSlotListToSlotTimeListWithDuration(List<ISlot> iSlots, int endTimeRange) {
        // Slots at 10 s and 45 s with a 60000 ms duration give 10000, 45000, then 59000.
        return Observable.from(iSlots)
                .flatMap(iSlot -> Observable.just((int) TimeUnit.SECONDS.toMillis((long) iSlot.getTimePosition())))
                .concatWith(Observable.just(endTimeRange - END_VIDEO_BUFFER));
    }

    private void completeEmitting() {
        if (playerPositionObserver != null) {
            playerPositionObserver.onCompleted();

            // Nulling these makes isEnabled false, so positions and playNext are ignored until the
            // next setup.
            onSlotTimeActions.clear();
            onSlotTimeActions = null;
            playerPositionObserver = null;
        }
    }

    private void completeEmittingError(Throwable t) {
        if (playerPositionObserver != null) {
            // onError ends the slot streams without running their completion hooks, so no slot is
            // removed.
            playerPositionObserver.onError(t);

            onSlotTimeActions.clear();
            onSlotTimeActions = null;
            playerPositionObserver = null;
        }
    }

}
