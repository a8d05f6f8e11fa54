/*
 * Static helpers read the Activity's default display for its pixel size, convert pixels to dp by
 * the display density, and apply visibility, alpha or translation to each view of an array. Two
 * builders return lists of animators, one per view, that are not started here and are left for the
 * caller to run.
 */
package com.ralleria.wla.ui.utils;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen size, unit and view-group helpers.
 */
public class UIUtils
{
    public static float convertPixelsToDp(int px, Context context)
    {
        // Divides by the density factor: 300 px at density 2.0 gives 150 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Activity activity)
    {
        return getDisplayMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity)
    {
        return getDisplayMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Activity activity)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the object passed in, so a new DisplayMetrics is made on each call.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static void setVisibility(View[] views, int visibility)
    {
        for (View view : views)
        {
            view.setVisibility(visibility);
        }
    }

    public static void setAlpha(View[] views, float alpha)
    {
        for (View view : views)
        {
            view.setAlpha(alpha);
        }
    }

    public static void setTranslations(View[] views, float translationX, float translationY)
    {
        for (View view : views)
        {
            view.setTranslationX(translationX);
            view.setTranslationY(translationY);
        }
    }

    /**
     * One animator per view, each loaded from the animator resource and targeted at its view.
     */
    public static List<Animator> createAnimators(Context context, View[] views, int animatorResId)
    {
        List<Animator> animators = new ArrayList<>();
        for (View view : views)
        {
            // The animator is inflated again for each view because one Animator holds a single
            // target; sharing one would animate only the last view set.
            Animator animator = AnimatorInflater.loadAnimator(context, animatorResId);
            animator.setTarget(view);
            animators.add(animator);
        }
        return animators;
    }

    /**
     * One vertical slide per view, to the given translation, in the platform's medium animation time.
     */
    public static List<Animator> createSlidingAnimators(Context context, View[] views, float translationY)
    {
        // The platform value is in milliseconds.
        long duration = context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
        List<Animator> animators = new ArrayList<>();
        for (View view : views)
        {
            // With a single value, the animator runs from the view's current translationY to the
            // given one.
            animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, translationY).setDuration(duration));
        }
        return animators;
    }
}
