/*
 * Subclass of SeasonsFragment that injects the season-number argument and the three views using
 * the AndroidAnnotations notifier. onCreate registers the listener and copies seasonNumber from
 * the arguments before super.onCreate runs. That ordering lets SeasonsFragment.onCreate overwrite
 * it after a recreate. onViewCreated fires the notifier, and onViewChanged then fills seasonsTabs,
 * seasonsPager and errorText before calling init. The builder stores the season number under the
 * same key that injection reads.
 */
package com.rallelor.southpark.seasons.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallelor.southpark.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SeasonsFragment_ extends SeasonsFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Shared key between the builder, which writes it, and injectFragmentArguments_, which reads
     * it.
     */
    public static final String SEASON_NUMBER_ARG = "seasonNumber";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for init_ and super.onCreate, so registration inside
        // init_ goes to this fragment's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null from SeasonsFragment means it inflated nothing, so the seasons_fragment layout is
        // inflated here without attaching it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.seasons_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the views lets getCurrentPage fall back to 0 until onViewChanged sets them
        // again.
        seasonsTabs = null;
        seasonsPager = null;
        errorText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so the argument value is in place when
        // SeasonsFragment.onCreate may replace it with the presenter's selection.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the root view is kept, so the lookups in onViewChanged resolve through
        // findViewById above.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SeasonsFragment_.FragmentBuilder_ builder() {
        return new SeasonsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The three fields are set before init, which uses the pager and the tabs.
        seasonsTabs = ((TabLayout) hasViews.findViewById(R.id.seasonsTabs));
        seasonsPager = ((ViewPager) hasViews.findViewById(R.id.seasonsPager));
        errorText = ((TextView) hasViews.findViewById(R.id.errorText));
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or no stored key, seasonNumber keeps its default of 0.
        if (args_ != null) {
            if (args_.containsKey(SEASON_NUMBER_ARG)) {
                seasonNumber = args_.getInt(SEASON_NUMBER_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<SeasonsFragment_.FragmentBuilder_, SeasonsFragment> {

        @Override
        public SeasonsFragment build() {
            SeasonsFragment_ fragment_ = new SeasonsFragment_();
            // The builder's collected arguments become the fragment's arguments, which injection
            // reads in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public SeasonsFragment_.FragmentBuilder_ seasonNumber(int seasonNumber) {
            // Written under SEASON_NUMBER_ARG so injectFragmentArguments_ finds it.
            args.putInt(SEASON_NUMBER_ARG, seasonNumber);
            return this;
        }
    }

}
