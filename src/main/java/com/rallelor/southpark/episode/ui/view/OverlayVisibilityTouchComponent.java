/*
 * Turns touches on the video area into overlay show/hide and a 5 second auto-hide.
 * OverlayComponent feeds each dispatched MotionEvent to startStopPostAutoHidingOverlay; events
 * inside videoFrameLayout's hit rect go to a gesture detector, where a single tap outside the
 * touchable controls toggles the overlay. A down event cancels the pending hide and an up or
 * cancel restarts it, all through one handler on the main looper.
 */
package com.rallelor.southpark.episode.ui.view;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.rallelor.southpark.utils.WTL;

import java.lang.ref.WeakReference;

public class OverlayVisibilityTouchComponent implements GestureDetector.OnGestureListener {

    public static final int HIDE_OVERLAY_TIMEOUT_MILLIS = 5000;

    private final OverlayComponent overlayComponent;
    /**
     * Controls whose taps must not toggle the overlay; read once at construction, so the
     * component's views must already be bound.
     */
    private final View[] touchableViews;

    private final GestureDetectorCompat gestureDetector;
    private final HidingRunnable hidingRunnable;

    private final Rect playerAreaRect;
    /**
     * Reused for each hit test so no Rect is allocated per event.
     */
    private final Rect tempRect;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean isEnabled;

    public OverlayVisibilityTouchComponent(OverlayComponent overlayComponent) {
        this.overlayComponent = overlayComponent;
        this.playerAreaRect = new Rect();
        this.tempRect = new Rect();
        this.gestureDetector = new GestureDetectorCompat(overlayComponent.context, this);
        hidingRunnable = new HidingRunnable(overlayComponent);
        isEnabled = true;

        touchableViews = new View[]{
                overlayComponent.lockScreenSwitcher,
                overlayComponent.backButton,
                overlayComponent.videoControllerAnchorLayout,
                overlayComponent.relatedEpisodes,
        };
    }

    /**
     * Stops at the first view that is shown and whose hit rect contains the point; hidden views
     * are skipped.
     */
    private boolean isTouchOnTouchableView(MotionEvent event) {
        boolean isTouched = false;
        for (View view : touchableViews) {
            getHitRect(view, tempRect);
            if (view.isShown() && tempRect.contains((int) event.getX(), (int) event.getY())) {
                isTouched = true;
                break;
            }
        }
        return isTouched;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        WTL.d("onDown");
        // Cancels the hide while a finger is down, so the overlay stays up during a press.
        cancelAutoHideOverlay();
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        WTL.d("onShowPress");

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        WTL.d("onSingleTapUp");
        // Example: a tap on the back button leaves the overlay alone, while a tap on bare video
        // hides a visible overlay or shows a hidden one.
        if (!isTouchOnTouchableView(event)) {
            if (overlayComponent.isVideoOverlayVisible()) {
                overlayComponent.hideVideoOverlayAnimated();
            } else {
                overlayComponent.showVideoOverlayAnimated();
            }
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        WTL.d("onScroll");
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        WTL.d("onLongPress");
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        WTL.d("onFling");
        return false;
    }

    public void startStopPostAutoHidingOverlay(MotionEvent ev) {
        // When disabled, or when the touch lands outside the player, the event is dropped and the
        // timer is left as it was.
        if (isEnabled && wasTouchOnPlayerArea(ev)) {
            gestureDetector.onTouchEvent(ev);
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                scheduleAutoHideOverlay();
            } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                cancelAutoHideOverlay();
            }
        }
    }

    private boolean wasTouchOnPlayerArea(MotionEvent ev) {
        this.overlayComponent.videoFrameLayout.getHitRect(playerAreaRect);
        return playerAreaRect.contains((int) ev.getX(), (int) ev.getY());
    }

    /**
     * Removing first keeps at most one pending hide, so each call restarts the full 5000 ms
     * countdown.
     */
    public void scheduleAutoHideOverlay() {
        handler.removeCallbacks(hidingRunnable);
        handler.postDelayed(hidingRunnable, HIDE_OVERLAY_TIMEOUT_MILLIS);
    }

    private void cancelAutoHideOverlay() {
        handler.removeCallbacks(hidingRunnable);
    }

    public void setEnabled() {
        isEnabled = true;
    }

    public void setDisabled() {
        isEnabled = false;
    }

    /**
     * Holds the component weakly so a queued hide does not keep it reachable; once it has been
     * collected, run does nothing.
     */
    static class HidingRunnable implements Runnable {
        WeakReference<OverlayComponent> overlayComponent;

        HidingRunnable(OverlayComponent overlayComponent) {
            this.overlayComponent = new WeakReference<>(overlayComponent);
        }

        @Override
        public void run() {
            OverlayComponent overlayComponent = this.overlayComponent.get();
            if (overlayComponent != null) {
                overlayComponent.hideVideoOverlayAnimated();
            }
        }
    }

    private static void getHitRect(View v, Rect rect) {
        v.getHitRect(rect);
    }

}
