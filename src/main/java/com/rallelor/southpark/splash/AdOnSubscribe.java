/*
 * Loads an interstitial ad and reports its lifecycle as an RxJava stream of AdEvent values. Each
 * subscription, which must happen on the main thread, sets the ad unit id and a fresh listener on
 * the shared interstitial, then starts a load whose request carries a "newuser" flag in the AdMob
 * extras bundle. The listener forwards each ad callback to the subscriber as an event, and
 * unsubscribing detaches it from the ad. If the context has been collected, nothing is loaded and
 * the stream emits nothing; no code here ever completes or errors it.
 */
package com.rallelor.southpark.splash;

import android.content.Context;
import android.os.Bundle;

import com.rallelor.southpark.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.ralleria.wla.utils.WLAUtilsApplication;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public class AdOnSubscribe implements Observable.OnSubscribe<AdOnSubscribe.AdEvent>
{
    private static final String NEW_USER = "newuser";
    private static final int SHOW_ADS_AFTER_DAYS = 5;

    /**
     * Held weakly so a retained observable does not keep the Context alive.
     */
    private final WeakReference<Context> contextWeakReference;
    private final PublisherInterstitialAd interstitialAd;

    public AdOnSubscribe(Context context, PublisherInterstitialAd interstitialAd)
    {
        contextWeakReference = new WeakReference<Context>(context);
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void call(final Subscriber<? super AdEvent> subscriber)
    {
        // Throws when subscribed off the main thread, so setting the listener and loading happen
        // on it.
        MainThreadSubscription.verifyMainThread();
        Context context = contextWeakReference.get();

        if (context != null)
        {
            AdListener adListener = new RxAdListener(subscriber);
            // The ad unit and listener are set on every subscription, so a later subscriber
            // replaces the listener of an earlier one on the same interstitial.
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_adunitid));
            interstitialAd.setAdListener(adListener);
            interstitialAd.loadAd(buildAdRequest(context));

            // Unsubscribing only clears the listener; a load already started keeps running, but
            // its callbacks no longer reach this subscriber.
            subscriber.add(new MainThreadSubscription()
            {

                @Override
                protected void onUnsubscribe()
                {
                    interstitialAd.setAdListener(null);
                }
            });
        }
    }

    private PublisherAdRequest buildAdRequest(Context context)
    {
        // The extras bundle goes only to the AdMob adapter, tagging the request with the new-user
        // flag.
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, prepareCustomAdParams(context));
        return builder.build();
    }

    private Bundle prepareCustomAdParams(Context context)
    {
        Bundle adMobBundle = new Bundle();

        adMobBundle.putInt(NEW_USER, isNewUser(context));

        return adMobBundle;
    }

    @SuppressWarnings("MagicNumber")
    private int isNewUser(Context context)
    {
        Date currentDate = new Date(System.currentTimeMillis());
        Date installDate = new Date(WLAUtilsApplication.getFirstInstallTime(context));

        long timeDifferenceMilliseconds = currentDate.getTime() - installDate.getTime();
        long daysDifference = TimeUnit.MILLISECONDS.toDays(timeDifferenceMilliseconds);

        return daysDifference >= SHOW_ADS_AFTER_DAYS ? 0 : 1;
    }

    static enum AdEvent
    {
        CLOSED,
        FAILED_TO_LOAD,
        LEFT_APPLICATION,
        OPENED,
        LOADED
    }

    private static class RxAdListener extends AdListener
    {
        /**
         * Weak so the listener, which the interstitial keeps until unsubscribe, does not keep the
         * subscriber alive.
         */
        WeakReference<Subscriber<? super AdEvent>> subscriberWeakReference;

        RxAdListener(Subscriber<? super AdEvent> subscriber)
        {
            this.subscriberWeakReference = new WeakReference<Subscriber<? super AdEvent>>(subscriber);
        }

        @Override
        public void onAdClosed()
        {
            Subscriber<? super AdEvent> subscriber = subscriberWeakReference.get();

            // Each callback drops its event once the subscriber is collected or unsubscribed.
            if (subscriber != null && !subscriber.isUnsubscribed())
            {
                subscriber.onNext(AdEvent.CLOSED);
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode)
        {
            Subscriber<? super AdEvent> subscriber = subscriberWeakReference.get();

            if (subscriber != null && !subscriber.isUnsubscribed())
            {
                subscriber.onNext(AdEvent.FAILED_TO_LOAD);
            }
        }

        @Override
        public void onAdLeftApplication()
        {
            Subscriber<? super AdEvent> subscriber = subscriberWeakReference.get();

            if (subscriber != null && !subscriber.isUnsubscribed())
            {
                subscriber.onNext(AdEvent.LEFT_APPLICATION);
            }
        }

        @Override
        public void onAdOpened()
        {
            Subscriber<? super AdEvent> subscriber = subscriberWeakReference.get();

            if (subscriber != null && !subscriber.isUnsubscribed())
            {
                subscriber.onNext(AdEvent.OPENED);
            }
        }

        @Override
        public void onAdLoaded()
        {
            Subscriber<? super AdEvent> subscriber = subscriberWeakReference.get();

            if (subscriber != null && !subscriber.isUnsubscribed())
            {
                subscriber.onNext(AdEvent.LOADED);
            }
        }
    }
}
