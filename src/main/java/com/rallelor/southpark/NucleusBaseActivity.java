/*
 * Adds a Nucleus presenter to BaseActivity by passing lifecycle events to a
 * PresenterLifecycleDelegate. The presenter's state is kept inside the activity bundle under its
 * own key and is restored in onCreate. The view is handed to the delegate on resume, and on pause
 * the delegate is told whether the activity is finishing.
 */
package com.rallelor.southpark;

import android.os.Bundle;

import org.androidannotations.annotations.EActivity;

import nucleus.factory.PresenterFactory;
import nucleus.factory.ReflectionPresenterFactory;
import nucleus.presenter.Presenter;
import nucleus.view.PresenterLifecycleDelegate;
import nucleus.view.ViewWithPresenter;

/**
 * BaseActivity carrying a Nucleus presenter (the one named by @RequiresPresenter, if any).
 */
@EActivity
public abstract class NucleusBaseActivity<P extends Presenter> extends BaseActivity implements ViewWithPresenter<P> {

    private static final String PRESENTER_STATE_KEY = "presenter_state";

    /**
     * The factory reads the presenter class from this activity's runtime class, so each subclass
     * gets its own presenter type.
     */
    private PresenterLifecycleDelegate<P> presenterDelegate =
            new PresenterLifecycleDelegate<>(ReflectionPresenterFactory.<P>fromViewClass(getClass()));

    @Override
    public PresenterFactory<P> getPresenterFactory() {
        return presenterDelegate.getPresenterFactory();
    }

    @Override
    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        presenterDelegate.setPresenterFactory(presenterFactory);
    }

    @Override
    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // State is restored only when the activity is recreated; a fresh start has no saved
            // presenter state.
            presenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under PRESENTER_STATE_KEY, the same key onCreate reads back.
        outState.putBundle(PRESENTER_STATE_KEY, presenterDelegate.onSaveInstanceState());
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenterDelegate.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing tells the delegate whether this pause ends the activity for good rather than
        // for a rotation or a move to the background.
        presenterDelegate.onPause(isFinishing());
    }
}
