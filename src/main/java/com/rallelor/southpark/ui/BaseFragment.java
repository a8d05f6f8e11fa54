/*
 * Gives fragments typed access to their host activity; each helper checks the host's type before
 * casting, so a fragment in another host gets no title change or a null result instead of a
 * ClassCastException.
 */
package com.rallelor.southpark.ui;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.rallelor.southpark.BaseActivity;
import com.rallelor.southpark.drawer.NavigationDrawerFragment;
import com.rallelor.southpark.home.HomeActivity;
import com.rallelor.southpark.utils.WTL;
import com.trello.rxlifecycle.components.support.RxFragment;

public class BaseFragment extends RxFragment {

    private static final String TAG = BaseFragment.class.getSimpleName();

    protected void setSupportActionbarTitle(String title) {
        // getActivity is null while the fragment is detached, which makes instanceof false, so the
        // title is left unchanged without error.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setSupportActionbarTitle(title);
        }
    }

    protected ActionBar getSupportActionBar() {
        ActionBar actionBar = null;
        if (getActivity() instanceof AppCompatActivity) {
            actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        } else {
            // Null is returned on this path, so callers must check the action bar before using it.
            WTL.w(TAG, "You need to use AppCompatActivity for use support ActionBar");
        }

        return actionBar;
    }

    protected NavigationDrawerFragment getNavigationFragment() {
        NavigationDrawerFragment navigationFragment = null;
        // Any host other than HomeActivity, or no host at all, leaves the result null.
        if (getActivity() instanceof HomeActivity) {
            navigationFragment = ((HomeActivity) getActivity()).getNavigationFragment();
        }
        return navigationFragment;
    }

}
