package com.ralleria.wla.player.freewheel;

import android.support.annotation.NonNull;

import rx.Observable;
import rx.observables.MathObservable;

import tv.freewheel.ad.AdInstance;
import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.interfaces.ISlot;
import tv.freewheel.ad.state.AdEndedState;
import tv.freewheel.ad.state.AdFailedState;

/**
 * Class contains logic for filtering AdInstances and methods for some values computations
 */
class AdInstancesResolver {

    /**
     * Blocks until the slot's ads are collected. toList always emits exactly one list, possibly
     * empty, so single() yields 0 for a slot with no playable ads rather than throwing.
     */
    public int playableAdsSize(@NonNull final ISlot slot) {
        return allPlayableAds(slot).toList().toBlocking().single().size();
    }

    /**
     * Sums getDuration over ads that are neither failed nor unplayable, emitted as a single
     * Double.
     */
    public Observable<Double> totalTimeOfPlayableAds(@NonNull final ISlot slot) {
        return sumDoubles(allAdsDurations(allPlayableAds(slot)));
    }

    /**
     * Also drops ads whose state is AdEndedState; an ad in any other state still counts toward the
     * total.
     */
    public Observable<Double> totalTimeOfNotEndedAds(@NonNull final ISlot slot) {
        return sumDoubles(allAdsDurations(allPlayableAndNotEndedAds(slot)));
    }

    @NonNull
    private Observable<IAdInstance> allPlayableAndNotEndedAds(final @NonNull ISlot slot) {
        return allPlayableAds(slot).filter(this::isAdNotEnded);
    }

    @NonNull
    private Observable<IAdInstance> allPlayableAds(final @NonNull ISlot slot) {
        // The failure filter runs first, so isPlayable is never asked of a failed ad. Order from
        // getAdInstances is kept.
        return Observable.from(slot.getAdInstances())
                .filter(this::isAdNotFailed)
                .filter(this::isAdPlayable);
    }

    @NonNull
    private Observable<Double> allAdsDurations(Observable<IAdInstance> adInstanceObservable) {
        return adInstanceObservable.map(adInstance -> adInstance.getDuration());
    }

    @NonNull
    private Observable<Double> sumDoubles(Observable<Double> doubles) {
        return MathObservable.sumDouble(doubles);
    }

    /**
     * @param iAdInstance iAdInstance from {@link ISlot#getAdInstances()}
     * @return true if given iAdInstance is valid and end state of iAdInstance is not
     * {@link tv.freewheel.ad.state.AdEndedState}
     */
    final boolean isAdNotEnded(IAdInstance iAdInstance) {
        // Anything that is not an AdInstance counts as ended, since its state field cannot be
        // read.
        boolean result = false;
        if (!cannotCastToAdInstance(iAdInstance)) {
            AdInstance ad = (AdInstance) iAdInstance;
            if (!(ad.state instanceof AdEndedState)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * @param iAdInstance iAdInstance from {@link ISlot#getAdInstances()}, valid instance must not
     *                    have {@link tv.freewheel.ad.state.AdFailedState}
     * @return true if given iAdInstance is valid and end state of iAdInstance is not
     * {@link tv.freewheel.ad.state.AdFailedState}; return false if cannot cast iAdInstance
     * to {@link AdInstance} or the state of iAdInstance is
     * {@link tv.freewheel.ad.state.AdFailedState}
     */
    final boolean isAdNotFailed(IAdInstance iAdInstance) {
        // A non-AdInstance counts as failed for the same reason, so it is dropped from every
        // resolver total.
        boolean result = false;
        if (!cannotCastToAdInstance(iAdInstance)) {
            AdInstance ad = (AdInstance) iAdInstance;
            if (!(ad.state instanceof AdFailedState)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * @param iAdInstance iAdInstance from {@link ISlot#getAdInstances()}
     * @return true if given adInstance is valid and is playable or false if cannot cast
     * iAdInstance to {@link AdInstance}
     */
    final boolean isAdPlayable(IAdInstance iAdInstance) {
        boolean result;
        if (cannotCastToAdInstance(iAdInstance)) {
            result = false;
        } else {
            AdInstance ad = (AdInstance) iAdInstance;
            result = ad.isPlayable();
        }
        return result;
    }

    /**
     * null fails instanceof, so a null entry counts as not castable and all three predicates
     * return false for it.
     */
    private boolean cannotCastToAdInstance(IAdInstance iAdInstance) {
        return !(iAdInstance instanceof AdInstance);
    }
}
