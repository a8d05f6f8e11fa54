/*
 * Shows related-episode teasers on top of SmallPromoView. It inflates small_teaser_view into
 * itself, uses a TeaserAdapter keyed by sizeKey, and adds item spacing once inflation finishes.
 * Each bind creates a new gesture listener for the list and registers this view as its item-click
 * receiver. A tapped item is posted as an EpisodeSelectedEvent on the default EventBus and
 * reported as a manual player start. The one-argument bind passes on the injected image loader, so
 * that field must be assigned first.
 */
package com.rallelor.southpark.episode.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.rallelor.southpark.R;
import com.rallelor.southpark.episode.model.EpisodePromotional;
import com.rallelor.southpark.event.EpisodeSelectedEvent;
import com.rallelor.southpark.home.TeaserAdapter;
import com.rallelor.southpark.model.Episode;
import com.rallelor.southpark.tracking.observer.player.TrackingPlayerManualClickObserver;
import com.rallelor.southpark.ui.recyclerview.SpaceItemDecorationCarousel;
import com.rallelor.southpark.utils.SouthparkImageLoader;
import com.ralleria.wla.ui.interfaces.UIComponentsImageLoader;
import com.ralleria.wla.ui.interfaces.UIComponentsPromoCollection;
import com.ralleria.wla.ui.views.SmallPromoView;
import com.ralleria.wla.ui.views.recyclerview.RecyclerViewOnGestureListener;
import com.ralleria.wla.ui.views.recyclerview.RecyclerViewOnItemClick;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;

@EViewGroup
public class RelatedEpisodesView extends SmallPromoView implements RecyclerViewOnItemClick {

    /**
     * Assigned in RelatedEpisodesView_.init_; an instance of this class built directly leaves it
     * null.
     */
    @Bean protected SouthparkImageLoader imageLoader;

    /**
     * Kept so the previous listener can be detached from list before the next bind creates another
     * one.
     */
    private RecyclerViewOnGestureListener recyclerViewOnGestureListener;

    public RelatedEpisodesView(Context context) {
        super(context);
    }

    public RelatedEpisodesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelatedEpisodesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void loadCompoundComponent(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.small_teaser_view, this);
        setOrientation(VERTICAL);
        if (attrs != null) {
            readAttributesFromXml(context, attrs);
        }
        // The adapter is created after readAttributesFromXml so it gets a sizeKey read from XML;
        // when attrs is null, sizeKey keeps the base class value.
        smallPromoAdapter = new TeaserAdapter(context, sizeKey);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Adds spacing taken from recycler_item_spacing_teaser, after the parent has finished its
        // own inflation handling.
        initRecyclerViewSpacesItemDecoration();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Assumes every adapter item is an EpisodePromotional; any other promo type fails the
        // cast. Only the episode id is put on the event.
        Episode episode = ((EpisodePromotional) smallPromoAdapter.getItem(position)).getEpisode();
        EventBus.getDefault().post(new EpisodeSelectedEvent(episode.id));
        reportVideoStartedManually();
    }

    public void bindModelCollection(UIComponentsPromoCollection promoCollection) {
        bindModelCollection(promoCollection, imageLoader);
    }

    @Override
    @UiThread
    public void bindModelCollection(UIComponentsPromoCollection promoCollection, UIComponentsImageLoader imageLoader) {
        super.bindModelCollection(promoCollection, imageLoader);
        // Null only before the first bind. Afterwards the old listener is removed from list, so
        // rebinding does not leave several touch listeners on it.
        if(recyclerViewOnGestureListener != null) {
            list.removeOnItemTouchListener(recyclerViewOnGestureListener);
        }
        recyclerViewOnGestureListener = new RecyclerViewOnGestureListener(getContext(), list);
        recyclerViewOnGestureListener.setOnRecycleItemClick(this);
    }

    private void initRecyclerViewSpacesItemDecoration() {
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.recycler_item_spacing_teaser);
        list.addItemDecoration(new SpaceItemDecorationCarousel(spacingInPixels));
    }

    public void showTitle() {
        titleView.setVisibility(View.VISIBLE);
    }

    public void removeTitle() {
        titleView.setVisibility(View.GONE);
    }

    public RecyclerView getRecyclerView() {
        return list;
    }

    private void reportVideoStartedManually() {
        TrackingPlayerManualClickObserver.playerManuallyStarted(getContext());
    }

}
