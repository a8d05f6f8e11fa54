/*
 * A distinct type for the seasons banner; the parent holds the height.
 */
package com.rallelor.southpark.event;

public class SeasonsBannerAdLoadedEvent extends BannerAdLoadedEvent {

    public SeasonsBannerAdLoadedEvent(int height) { super(height); }

}
