/*
 * Auto-advancing pager of large teasers. Data arrives as in the list view: a sticky
 * teaser-collection event, delivered on a background thread, matched by identifier substring, then
 * passed to setTeasers on the UI thread. setTeasers loads the adapter, cancels queued ticks and
 * starts pagerTimer. Each tick runs PAGER_DELAY ms later under PAGER_TIMER_ID, moves to the next
 * page (wrapping to the first) and queues the next tick. Detaching unregisters and cancels the
 * ticks; reattaching gets the sticky event again, which restarts the loop.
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
import com.ralleria.wla.ui.views.LargePromoPagerView;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.UiThreadExecutor;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EViewGroup
public class LargeTeaserPagerView extends LargePromoPagerView implements UIComponentsPromoClickListener {

	/**
	 * Delay in milliseconds between automatic page changes, used as the UI-thread delay of
	 * pagerTimer.
	 */
	public static final int PAGER_DELAY = 5000;

	/**
	 * Id of the queued auto-advance ticks, so they can be cancelled.
	 */
	protected static final String PAGER_TIMER_ID = "largeTeaserPagerTimer";

	@Bean
	protected SouthparkImageLoader imageLoader;

	public LargeTeaserPagerView(Context context) {
		super(context);
	}

	public LargeTeaserPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LargeTeaserPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void loadCompoundComponent(Context context, AttributeSet attrs) {
		super.loadCompoundComponent(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered only while attached. The sticky event is delivered right after registering,
		// which starts the auto-advance again.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
		// Without this cancel, the self-requeuing loop would keep ticking while the view is off
		// screen.
		UiThreadExecutor.cancelAll(PAGER_TIMER_ID);
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
	public void onTeaserCollectionLoaded(TeaserCollectionLoadedEvent event) {
		// Matching is the same as in the list view: the first collection whose identifier contains
		// this id wins.
		String id = getResources().getString(R.string.api_top_promo_teaser_identifier);
		List<TeaserCollection> teaserCollections = event.getTeaserCollections();
		for (TeaserCollection teaserCollection : teaserCollections) {
			if (teaserCollection.identifier.contains(id)) {
				setTeasers(teaserCollection.teasers);
				break;
			}
		}
	}

	@UiThread
	public void setTeasers(List<Teaser> teasers) {

		largePromoPagerAdapter.setPromotionals(teasers, imageLoader, this);
		// Starts the auto-advance loop anew, in place of any loop already running.
		UiThreadExecutor.cancelAll(PAGER_TIMER_ID);
		// Cancelling before restarting means repeated setTeasers calls leave a single loop
		// running, not one loop per call.
		pagerTimer();
	}

	@UiThread(delay = PAGER_DELAY, id = PAGER_TIMER_ID)
	public void pagerTimer() {

		// Example: with 4 pages, current page 3 wraps to 0 and page 1 goes to 2. With 0 pages the
		// last index is -1, so the wrap branch never applies.
		int countPageAll = largePromoPagerAdapter.getCount();
		int numberLastView = countPageAll - 1;
		int currentItem;
		if (pager.getCurrentItem() == numberLastView) {
			currentItem = 0;
		} else {
			currentItem = pager.getCurrentItem() + 1;
		}
		// The page change goes through the indicator, not through the pager directly.
		indicator.setCurrentItem(currentItem);
		// This does not recurse on the stack; through the subclass it only queues the next tick,
		// PAGER_DELAY ms later.
		pagerTimer();
	}

	@Override
	public void onPromotionalClicked(UIComponentsPromotional promotional) {
		Teaser teaser = (Teaser) promotional;
		// A season teaser posts its season number, and any other teaser opens its episode.
		if (teaser.isSeason()) {
			EventBus.getDefault().post(new SeasonSelectedEvent(teaser.teaserDetails.number));
		} else {
			EpisodeActivity.launch(getContext(), teaser.id, teaser.getSeasonNumber());
		}
	}
}
