/*
 * Shows the home screen: a large promo pager above three rows of small teasers, plus an error
 * message that starts hidden. The presenter, attached through RequiresPresenter, is told the view
 * exists in onCreate and then pushes data through the HomeView setters, each of which binds one
 * TeaserCollection to one injected view. AndroidAnnotations injects the views and then calls init,
 * which registers this fragment for scroll events. After that, onScrollChanged moves the pager
 * images at half the scroll speed and fades the pager text as the content scrolls up.
 */
package com.rallelor.southpark.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallelor.southpark.R;
import com.rallelor.southpark.drawer.NavigationDrawerFragment;
import com.rallelor.southpark.home.HomePresenter;
import com.rallelor.southpark.home.HomeView;
import com.rallelor.southpark.home.PromoPagerView;
import com.rallelor.southpark.model.TeaserCollection;
import com.rallelor.southpark.ui.NucleusBaseFragment;
import com.rallelor.southpark.ui.view.SmallTeaserView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import nucleus.factory.RequiresPresenter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@RequiresPresenter(HomePresenter.class)
@EFragment(R.layout.home_fragment)
public class HomeFragment extends NucleusBaseFragment<HomePresenter> implements ObservableScrollViewCallbacks, HomeView {

    @ViewById
    protected TextView errorMsg;

    @ViewById
    protected PromoPagerView largePromoPagerView;

    @ViewById
    protected SmallTeaserView smallTeaserPopularEpisodes;

    @ViewById
    protected SmallTeaserView smallTeaserNewestEpisodes;

    @ViewById
    protected SmallTeaserView smallTeaserSeasons;

    @ViewById
    protected ObservableScrollView scrollView;

    @ViewById
    protected LinearLayout rightContentContainer;

    /**
     * Runs once the injected views exist; without this registration onScrollChanged is never
     * called, so the parallax and fade stay off.
     */
    @AfterViews
    public void init(){
        scrollView.setScrollViewCallbacks(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the presenter only after the base class has finished its own creation, so loading
        // starts once per fragment instance.
        getPresenter().onHomeViewCreated();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done on every start, so the drawer shows the home item again when the user returns from
        // another screen.
        setupNavigationSelection();
    }

    @Override
    public void onPause() {
        // The pager is paused before the base call and resumed after it, mirroring the lifecycle
        // order.
        largePromoPagerView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        largePromoPagerView.onResume();
    }

    private void setupNavigationSelection() {
        if (getNavigationFragment() != null) {
            getNavigationFragment().setItemSelected(NavigationDrawerFragment.NAV_HOME);
        }
    }
    @Override
    public void showNetworkError(Throwable e) {
        errorMsg.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNetworkError() {
        errorMsg.setVisibility(View.GONE);
    }

    @Override
    public void setPromoPagerItems(TeaserCollection teaserCollection) {
        largePromoPagerView.setTeasers(teaserCollection.teasers);
    }

    @Override
    public void setPopularEpisodes(TeaserCollection teaserCollection) {
        smallTeaserPopularEpisodes.bindModelCollection(teaserCollection);
    }

    @Override
    public void setNewestEpisodes(TeaserCollection teaserCollection) {
        smallTeaserNewestEpisodes.bindModelCollection(teaserCollection);
    }

    @Override
    public void setSeasons(TeaserCollection teaserCollection) {
        smallTeaserSeasons.bindModelCollection(teaserCollection);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Integer halving gives the parallax: a scrollY of 301 moves the images down 150 pixels.
        largePromoPagerView.getImageViewPager().setTranslationY(scrollY / 2);
        float alpha = getAlphaForScroll(largePromoPagerView.getHeight(), scrollY);
        largePromoPagerView.getTextViewPager().setAlpha(alpha);
    }

    private float getAlphaForScroll(int viewHeight, int verticalOffset) {
        // Example: a height of 400 and an offset of 100 give 0.75, and an offset of 400 or more
        // clamps to 0. A zero height gives NaN or negative infinity, both of which fail the check,
        // so 0 is returned.
        float alpha = (float) (viewHeight - verticalOffset) * 1.0f / viewHeight;
        return alpha > 0 ? alpha : 0;
    }

    @Override
    public void onDownMotionEvent() {
        // no op
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // no op
    }
}
