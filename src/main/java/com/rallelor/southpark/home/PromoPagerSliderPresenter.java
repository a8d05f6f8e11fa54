package com.rallelor.southpark.home;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorNotImplementedException;

/**
 * Presenter capable of controlling {@link PromoPagerSlider}.<br/>
 * Used to attach and detach view and telling it to start or stop sliding to another element
 */
public class PromoPagerSliderPresenter {

    public static final int AUTO_SCROLL_INTERVAL_SECONDS = 5;
    private Subscription subscription;
    private PromoPagerSlider view;

    /**
     * Attach this presenter to appropriate view
     *
     * @param view - view to attach
     */
    public void attachView(PromoPagerSlider view) {
        this.view = view;
        startSlider();
    }

    /**
     * Detaches view from this presenter
     */
    public void detachView() {
        stopSlider();
        this.view = null;
    }

    /**
     * Starts rx timer with AUTO_SCROLL_INTERVAL_SECONDS interval
     * and calls {@link PromoPagerSlider#showNextSlide()} when interval accomplish
     * <p/>
     * No need to call stopSlider before calling startSlider
     */
    public void startSlider() {
        stopSlider();
        if (view != null) {
            subscription = Observable
                    .interval(AUTO_SCROLL_INTERVAL_SECONDS, TimeUnit.SECONDS)
                    .onBackpressureLatest()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> view.showNextSlide(),
                            fail -> {
                                throw new OnErrorNotImplementedException(fail);
                            });
        }
    }

    /**
     * Stops auto scroller
     */
    public void stopSlider() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
