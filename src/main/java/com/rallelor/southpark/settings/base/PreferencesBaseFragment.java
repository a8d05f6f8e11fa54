/*
 * Shared base for preference screens that adds a list divider to the preference RecyclerView. On
 * each resume it reports the current screen's title to the host activity, which can then update
 * its toolbar. The host is captured in onAttach only if it implements
 * OnPreferencesFragmentListener; otherwise a warning is logged and titles are not reported.
 */
package com.rallelor.southpark.settings.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rallelor.southpark.R;
import com.rallelor.southpark.settings.presenter.NucleusPreferenceFragment;
import com.rallelor.southpark.ui.recyclerview.SimpleDividerItemDecoration;
import com.rallelor.southpark.utils.WTL;

import nucleus.presenter.Presenter;

import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class PreferencesBaseFragment<T extends Presenter>  extends NucleusPreferenceFragment<T> {

    /**
     * Null when the host activity does not implement the interface; every use checks for that.
     */
    private OnPreferencesFragmentListener onPreferencesFragmentListener;

    public interface OnPreferencesFragmentListener {
        void onToolbarTitleChanged(String title);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitleByPreferenceScreen();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Checked with instanceof rather than cast directly, so hosts without the listener still
        // attach.
        if (activity instanceof OnPreferencesFragmentListener) {
            onPreferencesFragmentListener = (OnPreferencesFragmentListener) activity;
        } else {
            WTL.w("You probably want to implement OnPreferencesFragmentListener in your preference activity");
        }
    }

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        RecyclerView recyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState);
        // Runs each time the list view is created, so the divider is present whenever the fragment
        // rebuilds its view.
        addDivider(recyclerView);
        return recyclerView;
    }

    private void setToolbarTitleByPreferenceScreen() {
        // The listener and the preference screen may each be absent; the title is sent only when
        // both exist.
        if (onPreferencesFragmentListener != null && getPreferenceScreen() != null) {
            onPreferencesFragmentListener.onToolbarTitleChanged(getPreferenceScreen().getTitle().toString());
        }
    }

    private void addDivider(RecyclerView recyclerView) {
        SimpleDividerItemDecoration dividerItemDecoration = new SimpleDividerItemDecoration(getActivity(), R.drawable.preferences_list_divider, R.dimen.preferences_divider_start_end_margin);
        recyclerView.addItemDecoration(dividerItemDecoration);
    }
}
