/*
 * Shows a list of teasers: loadCompoundComponent inflates the layout, reads XML attributes and
 * creates a TeaserAdapter, and onFinishInflate adds spacing between items. Each
 * bindModelCollection call binds new data through the superclass and replaces the gesture listener
 * that sends item clicks back to onItemClick. A season teaser posts a SeasonSelectedEvent with its
 * season number, while any other teaser opens EpisodeActivity for its id and season.
 */
package com.rallelor.southpark.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.rallelor.southpark.R;
import com.rallelor.southpark.episode.EpisodeActivity;
import com.rallelor.southpark.event.SeasonSelectedEvent;
import com.rallelor.southpark.home.TeaserAdapter;
import com.rallelor.southpark.model.Teaser;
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
public class SmallTeaserView extends SmallPromoView implements RecyclerViewOnItemClick {

    /**
     * Used by the one-argument bindModelCollection so callers need not supply their own loader.
     */
    @Bean
    protected SouthparkImageLoader imageLoader;
    private RecyclerViewOnGestureListener recyclerViewOnGestureListener;

    public SmallTeaserView(Context context) {
        super(context);
    }

    public SmallTeaserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallTeaserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void loadCompoundComponent(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.small_teaser_view, this);
        setOrientation(VERTICAL);
        // Views created without XML have null attrs, so sizeKey keeps its default.
        if (attrs != null) {
            readAttributesFromXml(context, attrs);
        }

        // Created after the attributes are read so the adapter gets the sizeKey they set.
        smallPromoAdapter = new TeaserAdapter(context, sizeKey);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initRecyclerViewSpacesItemDecoration();
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // The cast assumes every adapter item is a Teaser, as TeaserAdapter supplies.
        Teaser teaser = (Teaser) smallPromoAdapter.getItem(position);

        if (teaser.isSeason()) {
            EventBus.getDefault().post(new SeasonSelectedEvent(teaser.teaserDetails.number));
        } else {
            EpisodeActivity.launch(getContext(), teaser.id, teaser.getSeasonNumber());
        }
    }

    public void bindModelCollection(UIComponentsPromoCollection promoCollection) {
        bindModelCollection(promoCollection, imageLoader);
    }

    /**
     * Callers of this method may be on any thread; SmallTeaserView_ reposts the body to the UI
     * thread.
     */
    @Override
    @UiThread
    public void bindModelCollection(UIComponentsPromoCollection promoCollection, UIComponentsImageLoader imageLoader) {
        super.bindModelCollection(promoCollection, imageLoader);

        // Rebinding would otherwise leave the old listener on list and deliver each click twice.
        if (recyclerViewOnGestureListener != null) {
            list.removeOnItemTouchListener(recyclerViewOnGestureListener);
        }
        recyclerViewOnGestureListener = new RecyclerViewOnGestureListener(getContext(), list);
        recyclerViewOnGestureListener.setOnRecycleItemClick(this);
    }

    private void initRecyclerViewSpacesItemDecoration() {
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.recycler_item_spacing_teaser);
        list.addItemDecoration(new SpaceItemDecorationCarousel(spacingInPixels));
    }
}
