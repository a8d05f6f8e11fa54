/*
 * Subclass of HomeFragment that connects its views. onCreate only registers it on a notifier owned
 * by this instance, and onCreateView supplies the home_fragment view. onViewCreated hands this
 * fragment to onViewChanged as the view source, which binds seven views and then runs init().
 * onDestroyView clears them, and builder() returns instances of this subclass.
 */
package com.rallelor.southpark.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallelor.southpark.R;
import com.rallelor.southpark.home.PromoPagerView;
import com.rallelor.southpark.ui.view.SmallTeaserView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_
    extends HomeFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view, null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static register call in init_ goes to this fragment's notifier only while it is
        // swapped in.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Gives null outside the view's lifetime instead of failing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // home_fragment is inflated only if the base class returned no view, with attachToRoot
        // false because the fragment manager adds it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.home_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // These are the same seven fields that onViewChanged binds; a view added there needs
        // clearing here too, or the fragment keeps a destroyed view.
        this.errorMsg = null;
        this.largePromoPagerView = null;
        this.smallTeaserPopularEpisodes = null;
        this.smallTeaserNewestEpisodes = null;
        this.smallTeaserSeasons = null;
        this.scrollView = null;
        this.rightContentContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits for the base onViewCreated to return, so that method still sees these
        // fields null.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HomeFragment_.FragmentBuilder_ builder() {
        return new HomeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.errorMsg = ((TextView) hasViews.findViewById(R.id.errorMsg));
        this.largePromoPagerView = ((PromoPagerView) hasViews.findViewById(R.id.largePromoPagerView));
        this.smallTeaserPopularEpisodes = ((SmallTeaserView) hasViews.findViewById(R.id.smallTeaserPopularEpisodes));
        this.smallTeaserNewestEpisodes = ((SmallTeaserView) hasViews.findViewById(R.id.smallTeaserNewestEpisodes));
        this.smallTeaserSeasons = ((SmallTeaserView) hasViews.findViewById(R.id.smallTeaserSeasons));
        this.scrollView = ((ObservableScrollView) hasViews.findViewById(R.id.scrollView));
        this.rightContentContainer = ((LinearLayout) hasViews.findViewById(R.id.rightContentContainer));
        // Runs only after all seven views are set.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<HomeFragment_.FragmentBuilder_, HomeFragment>
    {

        @Override
        public HomeFragment build() {
            HomeFragment_ fragment_ = new HomeFragment_();
            // The builder's arguments become the fragment's arguments before it is attached.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
