/*
 * Static helpers that apply one property to every view in an array, or build one animator per view
 * in array order. An empty array gives an empty list or no change.
 */
package com.rallelor.southpark.episode.ui.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class UIUtils {

    private UIUtils() {
    }

    public static List<Animator> createAnimators(Context ctx, View[] views, int animRes) {
        List<Animator> animators = new ArrayList<>(views.length);
        for (View view : views) {
            // Each view gets its own freshly inflated animator, because a single Animator has only
            // one target.
            Animator animator = AnimatorInflater.loadAnimator(ctx, animRes);
            animator.setTarget(view);
            animators.add(animator);
        }
        return animators;
    }

    public static void setAlpha(View[] views, float alpha) {
        for (View view : views) {
            view.setAlpha(alpha);
        }
    }

    public static void setVisibility(View[] views, int visibility) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    public static void setTranslations(View[] views, int x, int y) {
        for (View view : views) {
            view.setTranslationX(x);
            view.setTranslationY(y);
        }
    }

    public static List<Animator> createSlidingAnimators(Context ctx, View[] views, int y) {
        List<Animator> animators = new ArrayList<>(views.length);
        for (View view : views) {
            // Given a single value, ofFloat animates TRANSLATION_Y from the view's current
            // translation to y.
            Animator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, y);
            animator.setTarget(view);
            animators.add(animator);
        }
        return animators;
    }
}
