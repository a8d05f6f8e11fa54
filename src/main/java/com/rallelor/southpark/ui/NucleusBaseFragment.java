/*
 * Base fragment for Nucleus presenters that reaches into its host activity for the action bar
 * title, the support ActionBar and the navigation drawer. Each call acts only when the host is of
 * the expected type, and otherwise it does nothing or returns null. When destroyed, the fragment
 * hands itself to the application's leak watcher.
 */
package com.rallelor.southpark.ui;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.rallelor.southpark.NucleusBaseActivity;
import com.rallelor.southpark.SouthparkApplication;
import com.rallelor.southpark.drawer.NavigationDrawerFragment;
import com.rallelor.southpark.home.HomeActivity;
import com.rallelor.southpark.utils.WTL;
import com.squareup.leakcanary.RefWatcher;

import nucleus.presenter.Presenter;

public class NucleusBaseFragment<T extends Presenter>
		extends
		RxNucleusSupportFragment<T> {

	private static final String TAG = NucleusBaseFragment.class.getSimpleName();

	/**
	 * If the host is not a NucleusBaseActivity, the title is silently left unchanged.
	 */
	protected void setSupportActionbarTitle(String titleString) {
		if (getActivity() instanceof NucleusBaseActivity) {
			((NucleusBaseActivity) getActivity()).setSupportActionbarTitle(titleString);
		}
	}

	/**
	 * When the host is not an AppCompatActivity, this logs a warning and returns null, so callers
	 * must check the result.
	 */
	protected ActionBar getSupportActionBar() {
		ActionBar actionBar = null;
		if (getActivity() instanceof AppCompatActivity) {
			actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		} else {
			WTL.w(TAG, "You need to use AppCompatActivity for use support ActionBar");
		}

		return actionBar;
	}

	/**
	 * Returns null unless the fragment is hosted by HomeActivity.
	 */
	protected NavigationDrawerFragment getNavigationFragment() {
		if (getActivity() instanceof HomeActivity) {
			return ((HomeActivity) getActivity()).getNavigationFragment();
		}
		return null;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Watching starts after super.onDestroy, the point from which the fragment is expected to
		// become unreachable.
		watchLeaks();
	}

	private void watchLeaks() {
		// The fragment is watched only when the application is a SouthparkApplication; under any
		// other application it is not watched.
		if (getActivity().getApplication() instanceof SouthparkApplication) {
			SouthparkApplication application = (SouthparkApplication) getActivity().getApplication();
			RefWatcher refWatcher = SouthparkApplication.getRefWatcher(application);
			refWatcher.watch(this);
		}
	}

}
