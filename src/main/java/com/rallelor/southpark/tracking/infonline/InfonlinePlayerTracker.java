/*
 * Sends an Infonline VideoPlay event when playback is started manually. The event name comes from
 * a string resource read through the root context, and the model is built with an empty message.
 * Any WLATrackingException from the tracker is logged under the class's simple name instead of
 * propagating.
 */
package com.rallelor.southpark.tracking.infonline;

import android.content.Context;

import com.rallelor.southpark.R;
import com.rallelor.southpark.tracking.Tracker;
import com.rallelor.southpark.utils.WTL;
import com.ralleria.wla.tracking.exception.WLATrackingException;
import com.ralleria.wla.tracking.model.ReportingModel;
import com.ralleria.wla.tracking.model.infonline.InfonlineBuilder;
import com.ralleria.wla.tracking.model.infonline.InfonlineReportingModel;

import de.infonline.lib.IOLEventType;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class InfonlinePlayerTracker {

    /**
     * Log tag used for failures in onVideoStartedManually.
     */
    private static final String TAG = InfonlinePlayerTracker.class.getSimpleName();

    @RootContext
    Context context;

    @Bean
    Tracker tracker;

    public void onVideoStartedManually() {
        // The model is built outside the try block, so only the tracking call itself is guarded.
        ReportingModel infonlineReportingModel = prepareInfonlineReportingModel(IOLEventType.VideoPlay,
                context.getString(R.string.reporting_infonline_video_started));

        try {
            tracker.getInfonlineTracker().trackEvent(infonlineReportingModel);
        } catch (WLATrackingException e) {
            WTL.e(TAG, e);
        }
    }

    private InfonlineReportingModel prepareInfonlineReportingModel(IOLEventType eventType, String eventName) {
        return new InfonlineBuilder()
                .setEventType(eventType)
                .setEventName(eventName)
                .setEventMessage("")
                .build();
    }
}
