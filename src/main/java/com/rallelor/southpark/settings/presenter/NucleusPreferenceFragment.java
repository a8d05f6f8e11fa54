/*
 * Base PreferenceFragmentCompat that gives a subclass a Nucleus presenter through a
 * PresenterLifecycleDelegate. The delegate's factory reads the presenter class from the runtime
 * class's @RequiresPresenter. The fragment forwards restore, save, resume and pause to the
 * delegate. Presenter state is kept in the fragment's bundle under its own key, and restore
 * happens before super.onCreate so that it precedes any getPresenter call made while the
 * preferences are being built.
 */
package com.rallelor.southpark.settings.presenter;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

import nucleus.factory.PresenterFactory;
import nucleus.factory.ReflectionPresenterFactory;
import nucleus.presenter.Presenter;
import nucleus.view.PresenterLifecycleDelegate;
import nucleus.view.ViewWithPresenter;

/**
 * PreferenceFragmentCompat carrying a Nucleus presenter (the one named by @RequiresPresenter, if
 * any).
 */
public abstract class NucleusPreferenceFragment<P extends Presenter> extends PreferenceFragmentCompat implements ViewWithPresenter<P> {

    /**
     * Key of the sub-bundle holding the delegate's saved state inside the fragment's bundle.
     */
    private static final String PRESENTER_STATE_KEY = "presenter_state";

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
    public void onCreate(Bundle bundle) {
        if (bundle != null) {
            // The saved presenter state is handed over before any getPresenter call, so a
            // recreated fragment gets its earlier presenter state.
            presenterDelegate.onRestoreInstanceState(bundle.getBundle(PRESENTER_STATE_KEY));
        }
        // PreferenceFragmentCompat builds the preferences here, which may already ask for the
        // presenter.
        super.onCreate(bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stored after the superclass state under its own key, which onCreate reads back.
        bundle.putBundle(PRESENTER_STATE_KEY, presenterDelegate.onSaveInstanceState());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called after super.onResume, so the presenter takes the view once the fragment is
        // resumed.
        presenterDelegate.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes whether the activity is finishing, which tells the delegate if this pause is
        // final for the presenter.
        presenterDelegate.onPause(getActivity().isFinishing());
    }
}
