/*
 * Sends an Adjust event when an ad starts playing, reading the event token from string resources
 * and reporting through the shared Tracker.
 */
package com.rallelor.southpark.tracking.adjust;

import android.content.Context;

import com.rallelor.southpark.R;
import com.rallelor.southpark.tracking.Tracker;
import com.rallelor.southpark.utils.WTL;
import com.ralleria.wla.tracking.exception.WLATrackingException;
import com.ralleria.wla.tracking.model.adjust.AdjustBuilder;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class AdjustPlayerTracker {

  @RootContext
  Context context;

  @Bean
  Tracker tracker;

  public void onAdStart() {
    try {
      final String adStartEventToken = context.getResources().getString(R.string.adjust_ad_play_event_token);
      // Relies on Tracker.init() having run; tracking exceptions are logged with an empty tag and
      // otherwise ignored, so ad playback continues.
      tracker.getAdjustTracker().trackEvent(new AdjustBuilder(adStartEventToken).build());
    } catch (WLATrackingException e) {
      WTL.e("", e);
    }
  }
}
