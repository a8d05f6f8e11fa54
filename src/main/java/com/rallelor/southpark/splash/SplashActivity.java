/*
 * Runs the splash screen: it shows a fixed image, loads a teaser collection and an interstitial ad
 * side by side, and opens the home screen once conditions line up. Lifecycle callbacks, ad
 * callbacks and data loading all push events into one BehaviorSubject. The history of those events
 * is folded into a list and checked to decide when to close. Each async chain is cut off by
 * bindToSplashEvents as soon as an ERROR or CLOSED event appears, so after an error the splash
 * stays up showing its message.
 */
package com.rallelor.southpark.splash;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallelor.southpark.NucleusBaseActivity;
import com.rallelor.southpark.R;
import com.rallelor.southpark.SouthparkApplication;
import com.rallelor.southpark.event.TeaserCollectionLoadedEvent;
import com.rallelor.southpark.home.HomeActivity_;
import com.rallelor.southpark.network.api.ApiClient;
import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.rallelor.southpark.utils.SouthparkImageLoader;
import com.rallelor.southpark.utils.SouthparkUtils;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;

import retrofit.RetrofitError;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

@EActivity(R.layout.splash_layout)
public class SplashActivity extends NucleusBaseActivity {

    @App SouthparkApplication application;
    @Bean protected ApiClient apiClient;
    @ViewById protected ImageView splashImage;
    @ViewById protected TextView errorMsg;
    @Pref protected SouthparkPrefs_ preferences;
    @Bean protected SouthparkImageLoader imageLoader;

    /**
     * Seconds each teaser request is delayed, which keeps the splash up at least this long once
     * the country check passes.
     */
    public static final int MIN_SPLASH_DURATION = 3;
    /**
     * Seconds the teaser chain may go without emitting before timeout fails it with an error.
     */
    public static final int DATA_LOADING_TIMEOUT = 8;
    /**
     * Number of network-error retries allowed before loading fails.
     */
    public static final int RETRY_TIMES = 3;

    private PublisherInterstitialAd interstitial;

    /**
     * Shared event log for the activity; every chain bound through bindToSplashEvents stops once
     * it carries ERROR or CLOSED.
     */
    private final BehaviorSubject<SplashEvent> splashEvents = BehaviorSubject.create();

    private enum SplashEvent {CLOSED, ERROR, PAUSED, RESUMED, DATA_DOWNLOADED, AD_OPENED, AD_CLOSED}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SouthparkUtils.enableLandscapeModeFor(this);
    }

    @AfterViews
    public void init() {
        loadSplashImage();
        subscribeSplashEvents();
        loadInterstitial();
        loadTeaserCollection();
    }

    @Override
    protected void onPause() {
        super.onPause();
        splashEvents.onNext(SplashEvent.PAUSED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        splashEvents.onNext(SplashEvent.RESUMED);
    }

    private void loadSplashImage() {
        splashImage.setImageResource(R.drawable.splash);
    }

    // Closes the splash once it is in the foreground, the data is loaded and no ad is showing
    private void subscribeSplashEvents() {
        // scan first emits the empty seed list, then the same list with each event appended. For
        // example, RESUMED then DATA_DOWNLOADED passes every filter and closes the splash.
        // RESUMED, AD_OPENED, DATA_DOWNLOADED waits until AD_CLOSED arrives.
        splashEvents.compose(bindToSplashEvents())
                .scan(new ArrayList<>(), this::addNewSplashEventToList)
                .filter(this::checkIfSplashCanBeResumed)
                .skipWhile(events -> !events.contains(SplashEvent.DATA_DOWNLOADED))
                .filter(this::adIsClosed)
                .subscribe(events -> closeSplashScreen(), throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });
    }

    final List<SplashEvent> addNewSplashEventToList(List<SplashEvent> events, SplashEvent event) {
        events.add(event);
        return events;
    }

    /**
     * True when the activity has been resumed more times than paused, so it is in the foreground;
     * e.g. RESUMED, PAUSED, RESUMED gives 2 > 1, while RESUMED, PAUSED gives 1 = 1 and blocks.
     */
    final Boolean checkIfSplashCanBeResumed(List<SplashEvent> splashEvents) {
        int resumeEvents = Collections.frequency(splashEvents, SplashEvent.RESUMED);
        int pauseEvents = Collections.frequency(splashEvents, SplashEvent.PAUSED);
        return resumeEvents > pauseEvents;
    }

    /**
     * Passes if no ad has opened, or if one opened and has since closed.
     */
    final Boolean adIsClosed(List<SplashEvent> events) {
        return !events.contains(SplashEvent.AD_OPENED) || events.contains(SplashEvent.AD_CLOSED);
    }

    private void closeSplashScreen() {
        // Emitting CLOSED first ends all bound chains, including the one that called this, before
        // the home screen starts.
        splashEvents.onNext(SplashEvent.CLOSED);
        HomeActivity_.intent(this).start();
        finish();
    }

    private void loadInterstitial() {
        interstitial = new PublisherInterstitialAd(application);
        Observable
                .create(new AdOnSubscribe(application, interstitial))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToSplashEvents())
                .subscribe(parseAdsEvent());
    }

    private Action1<AdOnSubscribe.AdEvent> parseAdsEvent() {
        return adEvent -> {
            switch (adEvent) {
                case LOADED:
                    // Shows the ad as soon as it loads; its OPENED and CLOSED callbacks then hold
                    // and release the splash.
                    interstitial.show();
                    break;
                case OPENED:
                    splashEvents.onNext(SplashEvent.AD_OPENED);
                    break;
                case CLOSED:
                    splashEvents.onNext(SplashEvent.AD_CLOSED);
                    break;
            }
        };
    }

    private void loadTeaserCollection() {
        // isCountryAllowed either emits true or errors, so the filter passes its single value. An
        // unsupported country goes straight to showErrorFor without retries, because retryRequest
        // retries only RetrofitError. Completion of the chain, not the item itself, is what posts
        // DATA_DOWNLOADED.
        isCountryAllowed()
                .filter(allowed -> allowed)
                .flatMap(allowed -> apiClient.getTeaserCollection().delay(MIN_SPLASH_DURATION, TimeUnit.SECONDS))
                .retryWhen(retryRequest(RETRY_TIMES))
                .timeout(DATA_LOADING_TIMEOUT, TimeUnit.SECONDS)
                .compose(bindToSplashEvents())
                .compose(applySchedulers())
                .subscribe(teaserCollections -> EventBus.getDefault().postSticky(new TeaserCollectionLoadedEvent(teaserCollections)),
                        this::showErrorFor,
                        () -> splashEvents.onNext(SplashEvent.DATA_DOWNLOADED));
    }

    private Observable<Boolean> isCountryAllowed() {
        return countryProvider.isCountryCodeAllowed(preferences.countryCode().getOr(""))
                ? Observable.just(true)
                : Observable.error(new UnsupportedCountryException());
    }

    /**
     * Each error is paired with an attempt count starting at 1. With times = 3, RetrofitErrors 1
     * to 3 pass through and trigger a resubscribe. The fourth becomes RetryLimitExceededException
     * and ends the chain. Any other error ends it at once.
     */
    private Func1<Observable<? extends Throwable>, Observable<? extends Throwable>> retryRequest(int times) {
        return observable -> observable.flatMap(t -> t instanceof RetrofitError ? Observable.just(t) : Observable.error(t))
                .zipWith(Observable.range(1, times + 2), (throwable, count) -> Pair.create(throwable, count))
                .flatMap(p -> p.second > times ? Observable.error(new RetryLimitExceededException(p.first)) : Observable.just(p.first));
    }

    final void showErrorFor(Throwable throwable) {
        // ERROR is emitted before the message is shown; it ends every bound chain, so the splash
        // stays on the error instead of closing.
        splashEvents.onNext(SplashEvent.ERROR);
        if (throwable instanceof UnsupportedCountryException) {
            showError(R.string.error_country_not_supported);
        } else {
            showError(R.string.error_internet_offline);
        }
    }

    private <T> Observable.Transformer<T, T> applySchedulers() {
        // Runs the chain on the IO scheduler and delivers results on the main thread, where the
        // views and the subject are updated.
        return object -> object.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private <T> Observable.Transformer<T, T> bindToSplashEvents() {
        // takeFirst completes the chain at the first ERROR or CLOSED. Because the subject replays
        // its latest value, a chain bound after such an event ends right away.
        return observable -> observable.takeUntil(splashEvents.takeFirst(event -> event == SplashEvent.ERROR || event == SplashEvent.CLOSED));
    }

    @Override
    protected void onDestroy() {
        // Emitting CLOSED before completing stops any chain still running, such as a pending
        // request or ad, when the activity is destroyed.
        splashEvents.onNext(SplashEvent.CLOSED);
        splashEvents.onCompleted();
        super.onDestroy();
    }

    private void showError(int stringErrorResource) {
        errorMsg.setText(stringErrorResource);
        errorMsg.setVisibility(View.VISIBLE);
    }

    private class UnsupportedCountryException extends UnsupportedOperationException {
        UnsupportedCountryException() {
            // Uses the same string resource that showErrorFor displays to the user.
            super(SplashActivity.this.getString(R.string.error_country_not_supported));
        }
    }

    private class RetryLimitExceededException extends UnsupportedOperationException {

        private final Throwable throwable;

        RetryLimitExceededException(Throwable throwable) {
            this.throwable = throwable;
        }

        @Override
        public String getMessage() {
            // Prefixes the message of the error that used up the retries.
            return "Retry limit exceeded: " + throwable.getMessage();
        }
    }
}
