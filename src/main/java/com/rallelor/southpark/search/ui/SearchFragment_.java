/*
 * Subclass of SearchFragment that supplies its views and image loader through the
 * AndroidAnnotations view-change notifier. In onCreate, init_ registers this fragment with its own
 * notifier and sets imageLoader. Then onCreateView keeps the root view, and onViewCreated fires
 * the notifier. That makes onViewChanged look up the four views by id and then call init.
 * onDestroyView clears these references, and onViewChanged sets them again from the next view;
 * builder() creates instances that carry arguments.
 */
package com.rallelor.southpark.search.ui;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallelor.southpark.R;
import com.rallelor.southpark.utils.SouthparkImageLoader_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchFragment_ extends SearchFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root view, so every lookup here
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only around init_ and super.onCreate, so that
        // registerOnViewChangedListener inside init_ adds this fragment to its own notifier; the
        // previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null from the superclass means SearchFragment built no view itself, so the
        // search_fragment layout is inflated without attaching it, leaving the container to add
        // it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.search_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root view and the four view fields means no destroyed view stays
        // referenced; a later onViewChanged fills them again.
        contentView_ = null;
        searchLayout = null;
        searchEditText = null;
        resultText = null;
        searchRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate runs, so the image loader is already present during
        // SearchFragment's own creation.
        imageLoader = SouthparkImageLoader_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super.onViewCreated and after contentView_ was kept, so the lookups in
        // onViewChanged resolve through findViewById above.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchFragment_.FragmentBuilder_ builder() {
        return new SearchFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchLayout = ((RelativeLayout) hasViews.findViewById(R.id.searchLayout));
        searchEditText = ((TextInputEditText) hasViews.findViewById(R.id.searchVideo));
        resultText = ((TextView) hasViews.findViewById(R.id.resultText));
        searchRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.recyclerSearchVideo));
        // init runs only after all four view fields are assigned, and again for every new view the
        // fragment creates.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<SearchFragment_.FragmentBuilder_, SearchFragment> {

        @Override
        public SearchFragment build() {
            SearchFragment_ fragment_ = new SearchFragment_();
            // The arguments collected by the builder become the new fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
