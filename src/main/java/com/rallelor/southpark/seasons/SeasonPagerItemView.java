/*
 * One pager page showing a season: a grid of its episodes under a header with a random cover image
 * and an episode counter. bindView fills the grid, counter and cover. Scrolling the grid moves the
 * header up and fades the counter. Tapping an episode opens it, and a sticky banner-ad event adds
 * bottom padding so the last rows can clear the ad. The view listens for events only while it is
 * attached to a window.
 */
package com.rallelor.southpark.seasons;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallelor.southpark.R;
import com.rallelor.southpark.episode.EpisodeActivity;
import com.rallelor.southpark.event.SeasonsBannerAdLoadedEvent;
import com.rallelor.southpark.model.Episode;
import com.rallelor.southpark.model.Season;
import com.rallelor.southpark.ui.ObservableRecyclerViewWithEmptyView;
import com.rallelor.southpark.ui.recyclerview.SpacesItemDecorationColumns;
import com.rallelor.southpark.utils.SouthparkImageLoader;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.ralleria.wla.ui.views.recyclerview.RecyclerViewOnGestureListener;
import com.ralleria.wla.ui.views.recyclerview.RecyclerViewOnItemClick;

import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EViewGroup(R.layout.seasons_pager_item_view)
public class SeasonPagerItemView extends RelativeLayout implements RecyclerViewOnItemClick, ObservableScrollViewCallbacks {
    private static final String SPACE = " ";

    @ViewById
    protected ObservableRecyclerViewWithEmptyView recyclerViewWithEmptyView;

    @ViewById
    protected ImageView image;

    @ViewById
    protected TextView seasonEpisodeCounter;

    @ViewById
    protected View headerTexts;

    @Bean
    protected SeasonGridAdapter seasonGridAdapter;

    @Bean
    protected SouthparkImageLoader imageLoader;

    private final Context context;

    public SeasonPagerItemView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Runs after the child views are wired, so the grid exists when it is set up.
     */
    @AfterViews
    public void init() {
        initRecyclerView();
    }

    /**
     * Order matters: the list goes to the adapter before the counter is built, since the counter
     * reads the adapter's item count.
     */
    public void bindView(Season season) {
        seasonGridAdapter.setList(season.episodes);
        recyclerViewWithEmptyView.setAdapter(seasonGridAdapter);
        setEpisodesInSeasonNumberHeader();
        setBackgroundImageAtStart(season);
    }

    /**
     * Being sticky, this also receives the last posted ad event at registration, so a page
     * attached after the ad loaded still gets the padding.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBannerAdLoaded(SeasonsBannerAdLoadedEvent appEvent) {
        // Turning off clipping lets rows draw inside the new bottom padding while scrolling,
        // instead of a blank band above the ad.
        recyclerViewWithEmptyView.setClipToPadding(false);
        recyclerViewWithEmptyView.setPadding(recyclerViewWithEmptyView.getPaddingLeft(),
                recyclerViewWithEmptyView.getPaddingTop(),
                recyclerViewWithEmptyView.getPaddingRight(),
                appEvent.getHeight());
    }

    @Override
    public void onItemClick(View view, int position) {
        // A negative position or null view means the tap hit no item, so nothing is launched.
        if (position >= 0 && view != null) {
            Episode episode = seasonGridAdapter.getItem(position);
            EpisodeActivity.launch(context, episode.id, episode.getSeasonNumber());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps the bus from holding pages that
        // are off screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void initRecyclerView() {
        initRecyclerViewLayoutParams();
        initRecyclerViewSpacesItemDecoration();
        recyclerViewWithEmptyView.setScrollViewCallbacks(this);
        // The gesture listener gets the grid and sends item taps back to onItemClick.
        RecyclerViewOnGestureListener recyclerViewOnGestureListener = new RecyclerViewOnGestureListener(context, recyclerViewWithEmptyView);
        recyclerViewOnGestureListener.setOnRecycleItemClick(this);
    }

    private void initRecyclerViewSpacesItemDecoration() {
        // The column count comes from the same integer resource as the layout manager's, so the
        // spacing matches the grid.
        int columnsNumber = getResources().getInteger(R.integer.num_season_episode_columns);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.recycler_item_spacing);
        recyclerViewWithEmptyView.addItemDecoration(new SpacesItemDecorationColumns(spacingInPixels, columnsNumber));
    }

    private void initRecyclerViewLayoutParams() {
        int columnsNumber = getResources().getInteger(R.integer.num_season_episode_columns);
        recyclerViewWithEmptyView.setLayoutManager(new GridLayoutManager(context, columnsNumber));
    }

    private void setEpisodesInSeasonNumberHeader() {
        // For example 13 items give "13 " followed by the localized episodes string.
        String episodesCounterText = seasonGridAdapter.getItemCount() + SPACE + context.getResources().getString(R.string.episodes);
        seasonEpisodeCounter.setText(episodesCounterText);
    }


    private void setBackgroundImageAtStart(Season season) {
        // A season without episodes has no image to pick, so its page keeps no cover.
        if (season != null && !season.episodes.isEmpty()) {
            Random generator = new Random();
            // Picks a random episode's image as the cover. The modulo divides by the episode
            // count, which is at least one here.
            int i = Math.abs(generator.nextInt()) % season.episodes.size();
            //setting season cover in ui
            String url = "http://img.cdn.example/" + season.episodes.get(i).image.imageId + "/"
                    + getResources().getString(R.string.img_large_promo_view);
            imageLoader.displayImageExactly(url, image, true);
        }
    }

    /**
     * Example with a cover height of 200 px: scrollY -100 gives a distance of 100, so the image
     * moves up 50, the texts move up 100 and the counter's alpha is 0.5.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int seasonListRowCoverHeight = getResources().getDimensionPixelSize(R.dimen.season_list_row_cover_height);
        int headerAnimationDistance = seasonListRowCoverHeight + scrollY;
        float alpha = getAlphaForScroll(seasonListRowCoverHeight, headerAnimationDistance);

        // Integer division keeps the image at half the texts' speed for a parallax effect; odd
        // distances round toward zero, so 101 gives -50.
        image.setTranslationY(-headerAnimationDistance / 2);

        headerTexts.setTranslationY(-headerAnimationDistance);
        seasonEpisodeCounter.setAlpha(alpha);
    }

    private float getAlphaForScroll(int seasonListRowCoverHeight, int headerAnimationDistance) {
        // Multiplying by 1f forces float division. Alpha is 1 at a distance of 0 and 0 at the full
        // cover height.
        float alpha = (seasonListRowCoverHeight - headerAnimationDistance) * 1f / seasonListRowCoverHeight;
        // Only values below zero are clamped, so any scroll past the cover height keeps the
        // counter hidden.
        return alpha > 0 ? alpha : 0;
    }

    @Override
    public void onDownMotionEvent() {
        /*do nothing*/
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        /*do nothing*/
    }
}
