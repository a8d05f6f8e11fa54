/*
 * Large promo list that fills itself from the sticky teaser-collection event and routes clicks on
 * teasers. It is subscribed to the EventBus only while attached. The handler runs on a background
 * thread, picks the first collection whose identifier contains the top-promo id, and hands its
 * teasers to setTeasers, which must run on the UI thread. A click either posts a season-selected
 * event or opens the episode screen.
 */
package com.rallelor.southpark.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rallelor.southpark.R;
import com.rallelor.southpark.episode.EpisodeActivity;
import com.rallelor.southpark.event.SeasonSelectedEvent;
import com.rallelor.southpark.event.TeaserCollectionLoadedEvent;
import com.rallelor.southpark.model.Teaser;
import com.rallelor.southpark.model.TeaserCollection;
import com.rallelor.southpark.utils.SouthparkImageLoader;
import com.ralleria.wla.ui.interfaces.UIComponentsPromoClickListener;
import com.ralleria.wla.ui.interfaces.UIComponentsPromotional;
import com.ralleria.wla.ui.views.LargePromoListView;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EViewGroup
public class LargeTeaserListView extends LargePromoListView implements UIComponentsPromoClickListener {

	/**
	 * Assigned in LargeTeaserListView_.init_ and given to the adapter for loading teaser images.
	 */
	@Bean
	protected SouthparkImageLoader imageLoader;

	public LargeTeaserListView(Context context) {
		super(context);
	}

	public LargeTeaserListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LargeTeaserListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void loadCompoundComponent(Context context, AttributeSet attrs) {
		super.loadCompoundComponent(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Pairing register with unregister in onDetachedFromWindow keeps a detached view from
		// receiving events. Because the subscription is sticky, the last collection is delivered
		// right after registering.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
	public void onTeaserCollectionLoaded(TeaserCollectionLoadedEvent event) {
		// The match uses contains, not equals, so any identifier that includes the resource string
		// qualifies. The break keeps only the first match, and if nothing matches, the adapter is
		// left unchanged.
		String id = getContext().getResources().getString(R.string.api_top_promo_teaser_identifier);
		List<TeaserCollection> teaserCollections = event.getTeaserCollections();
		for (TeaserCollection teaserCollection : teaserCollections) {
			if (teaserCollection.identifier.contains(id)) {
				setTeasers(teaserCollection.teasers);
				break;
			}
		}
	}

	/**
	 * Runs on the UI thread because it is called from a background event handler and updates the
	 * adapter; the subclass posts it to the main thread.
	 */
	@UiThread
	protected void setTeasers(List<Teaser> teasers) {
		largePromoListAdapter.setPromotionals(teasers, imageLoader, this);
	}

	@Override
	public void onPromotionalClicked(UIComponentsPromotional promotional) {
		// The cast holds because setTeasers gives the adapter only Teaser objects, with this view
		// as the click listener.
		Teaser teaser = (Teaser) promotional;
		// A season teaser posts its season number for other subscribers to handle. Any other
		// teaser opens EpisodeActivity with its id and season.
		if (teaser.isSeason()) {
			EventBus.getDefault().post(new SeasonSelectedEvent(teaser.teaserDetails.number));
		} else {
			EpisodeActivity.launch(getContext(), teaser.id, teaser.getSeasonNumber());
		}
	}
}
