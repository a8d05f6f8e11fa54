/*
 * Loads the home teaser collections and passes each one to the HomeView setter for its type. The
 * restartable first emits collections cached in a sticky TeaserCollectionLoadedEvent and calls the
 * API only when no such event exists. Each result is posted sticky again, so later loads reuse it.
 * A PreferencesUpdatedEvent drops that cache and restarts the load.
 */
package com.rallelor.southpark.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.rallelor.southpark.R;
import com.rallelor.southpark.SouthparkApplication_;
import com.rallelor.southpark.event.PreferencesUpdatedEvent;
import com.rallelor.southpark.event.TeaserCollectionLoadedEvent;
import com.rallelor.southpark.model.TeaserCollection;
import com.rallelor.southpark.network.api.ApiClient;
import com.rallelor.southpark.network.api.ApiClient_;
import com.rallelor.southpark.tracking.model.TrackingSite;
import com.rallelor.southpark.tracking.observer.app.TrackingAppObserver;
import com.rallelor.southpark.tracking.observer.app.TrackingAppObserverDefault_;

import java.util.List;

import nucleus.presenter.RxPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action1;

public class HomePresenter extends RxPresenter<HomeView> {

    private static final int RESTARTABLE_ID = 1;
    private TrackingAppObserver trackingAppObserver;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        EventBus.getDefault().register(this);

        final ApiClient apiClient = ApiClient_.getInstance_(getContext());
        trackingAppObserver = TrackingAppObserverDefault_.getInstance_(getContext());

        // concat subscribes to the API call only after the cache observable completes empty, and
        // first() keeps the first list. If both complete empty, first() errors and the view shows
        // the network error. Results and errors are delivered when a view is attached.
        restartableLatestCache(RESTARTABLE_ID,
                () -> Observable.concat(getObservableFromEvent(), apiClient.getTeaserCollection()).first(),
                (pagerView, teaserCollections) -> onReceiveTeasersCollections(pagerView, teaserCollections),
                (pagerView, throwable) -> pagerView.showNetworkError(throwable));

        if (savedState == null) {
            // Only on first creation; after restore, RxPresenter restarts the restartables it had
            // saved as started.
            start(RESTARTABLE_ID);
        }
    }

    private Observable<List<TeaserCollection>> getObservableFromEvent() {
        final TeaserCollectionLoadedEvent stickyEvent = EventBus.getDefault().getStickyEvent(TeaserCollectionLoadedEvent.class);
        return stickyEvent == null ? Observable.empty() : Observable.just(stickyEvent.getTeaserCollections());
    }

    final void onReceiveTeasersCollections(final HomeView homeView, final List<TeaserCollection> teaserCollections) {
        homeView.hideNetworkError();
        EventBus.getDefault().postSticky(new TeaserCollectionLoadedEvent(teaserCollections));
        // Errors raised while dispatching a collection are rethrown instead of being swallowed.
        Observable.from(teaserCollections).subscribe(setTeasers(homeView), throwable -> {
            throw new OnErrorNotImplementedException(throwable);
        });
    }

    @NonNull
    private Action1<TeaserCollection> setTeasers(final HomeView homeView) {
        return teaserCollection -> {
            // The first identifier that matches wins, and collections matching none of the four
            // identifiers are skipped.
            if (teaserCollection.isTypeOf(getString(R.string.api_top_promo_teaser_identifier))) {
                homeView.setPromoPagerItems(teaserCollection);
            } else if (teaserCollection.isTypeOf(getString(R.string.api_large_teaser1_identifier))) {
                homeView.setPopularEpisodes(teaserCollection);
            } else if (teaserCollection.isTypeOf(getString(R.string.api_large_teaser2_identifier))) {
                homeView.setNewestEpisodes(teaserCollection);
            } else if (teaserCollection.isTypeOf(getString(R.string.api_large_teaser3_identifier))) {
                homeView.setSeasons(teaserCollection);
            }
        };
    }

    @Subscribe
    public void onPreferenceUpdated(final PreferencesUpdatedEvent event) {
        // Removing the sticky event first makes getObservableFromEvent return empty, so the
        // restart fetches from the API.
        EventBus.getDefault().removeStickyEvent(TeaserCollectionLoadedEvent.class);

        start(RESTARTABLE_ID);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private String getString(@StringRes int resId) {
        return getContext().getString(resId);
    }

    private Context getContext() {
        // Uses the application context, so the presenter holds no reference to an activity.
        return SouthparkApplication_.getInstance().getApplicationContext();
    }

    public void onHomeViewCreated() {
        trackingAppObserver.onSiteLoaded(TrackingSite.HOME);
    }
}
