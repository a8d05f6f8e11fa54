/*
 * Base for the portrait and landscape behaviour of the episode overlay. The constructor asks the
 * subclass for its fading views and builds one fade-in and one fade-out AnimatorSet over them; the
 * animated show and hide start those sets. Visibility is judged from the component's toolbar, and
 * showing happens only while the component's canShowOverlay is true.
 */
package com.rallelor.southpark.episode.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.res.Configuration;
import android.view.View;

import com.rallelor.southpark.R;
import com.rallelor.southpark.ui.view.BaseAnimatorListener;

import hugo.weaving.DebugLog;

public abstract class OverlayStrategy {

    protected OverlayComponent overlayComponent;

    protected AnimatorSet showAnimatorSet;
    protected AnimatorSet hideAnimatorSet;

    /**
     * Starts as ORIENTATION_UNDEFINED; OverlayComponent compares it with the new orientation to
     * decide whether to switch strategies.
     */
    protected int orientation;
    protected View[] fadingViews;

    public OverlayStrategy(OverlayComponent overlayComponent) {
        this.overlayComponent = overlayComponent;
        orientation = Configuration.ORIENTATION_UNDEFINED;
        // setupFadingViews runs from this constructor, before any subclass constructor body, so
        // implementations should use only the passed component and not subclass fields.
        setupShowHideAnimations();
    }

    protected abstract View[] setupFadingViews();

    protected void showVideoOverlay() {
        if (overlayComponent.canShowOverlay() && !isVideoOverlayVisible()) {
            UIUtils.setVisibility(fadingViews, View.VISIBLE);
        }
    }

    /**
     * Immediate hide with no canShowOverlay check, unlike showVideoOverlay.
     */
    protected void hideVideoOverlay() {
        UIUtils.setVisibility(fadingViews, View.INVISIBLE);
    }

    @DebugLog
    public void showVideoOverlayAnimated() {
        if (overlayComponent.canShowOverlay() && !isVideoOverlayVisible()) {
            showAnimatorSet.start();
        }
    }

    @DebugLog
    public void hideVideoOverlayAnimated() {
        if (isVideoOverlayVisible()) {
            hideAnimatorSet.start();
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isVideoOverlayVisible() {
        // Only the toolbar's visibility is checked.
        return overlayComponent.toolbar.getVisibility() == View.VISIBLE;
    }

    public abstract void onExit();

    public abstract void onEnter();

    public abstract void onVideoStarted();

    public abstract void onWindowFocusChanged(boolean hasFocus);

    private void setupShowHideAnimations() {
        fadingViews = setupFadingViews();
        setupPlayerOverlayHideAnimator();
        setupPlayerOverlayShowAnimator();
    }

    private void setupPlayerOverlayShowAnimator() {
        showAnimatorSet = new AnimatorSet();
        showAnimatorSet.playTogether(UIUtils.createAnimators(overlayComponent.context, fadingViews, R.anim.fade_in));
        showAnimatorSet.addListener(new BaseAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                UIUtils.setVisibility(fadingViews, View.VISIBLE);
                UIUtils.setAlpha(fadingViews, 1.f);
            }
        });
    }

    private void setupPlayerOverlayHideAnimator() {
        hideAnimatorSet = new AnimatorSet();
        hideAnimatorSet.playTogether(UIUtils.createAnimators(overlayComponent.context, fadingViews, R.anim.fade_out));
        hideAnimatorSet.addListener(new BaseAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                UIUtils.setVisibility(fadingViews, View.INVISIBLE);
                UIUtils.setAlpha(fadingViews, 1.f);
            }
        });
    }

    /**
     * end() jumps a running set to its final state and fires its end listener, so a running hide
     * finishes invisible. Only one set is ended: when the hide is running, the show is not
     * checked.
     */
    protected void finishStartedShowHideAnimations() {
        if (hideAnimatorSet.isRunning()) {
            hideAnimatorSet.end();
        } else if (showAnimatorSet.isRunning()) {
            showAnimatorSet.end();
        }
    }
}
