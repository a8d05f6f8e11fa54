/*
 * Reports page views to the Infonline tracker as ViewAppeared events. trackSite first folds
 * several sites onto a shared reporting page and then skips episodes. For any other site it reads
 * the page's string resource through the root context and hands the built model to the tracker's
 * Infonline instance. Reporting failures are logged rather than thrown.
 */
package com.rallelor.southpark.tracking.infonline;

import android.content.Context;

import com.rallelor.southpark.tracking.Tracker;
import com.rallelor.southpark.tracking.model.TrackingSite;
import com.rallelor.southpark.utils.WTL;
import com.ralleria.wla.tracking.exception.WLATrackingException;
import com.ralleria.wla.tracking.model.infonline.InfonlineBuilder;
import com.ralleria.wla.tracking.model.infonline.InfonlineReportingModel;

import de.infonline.lib.IOLEventType;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class InfonlineAppTracker {

    @RootContext
    Context context;

    @Bean
    Tracker tracker;

    public void trackSite(TrackingSite site) {

        // The remap runs before the EPISODE check, so for example SEASON becomes SEASONS and is
        // reported under the seasons page name.
        site = getSite(site);

        try {
            // Episode pages produce no Infonline event here.
            if (!site.equals(TrackingSite.EPISODE)) {
                InfonlineReportingModel infonlineReportingModel = prepareInfonlineReportingModel(IOLEventType.ViewAppeared,
                        context.getString(site.getPageName()));
                tracker.getInfonlineTracker().trackEvent(infonlineReportingModel);
            }
        } catch (WLATrackingException e) {
            // A tracking failure is only logged, so the caller never sees the exception.
            WTL.e(e.getMessage());
        }
    }

    private TrackingSite getSite(TrackingSite site) {
        // Both the language and TV-autoplay screens report as SETTINGS. A null site throws here,
        // because equals is called on it.
        if (site.equals(TrackingSite.LANGUAGE_SELECTION) || site.equals(TrackingSite.TV_AUTOPLAY))
            return TrackingSite.SETTINGS;

        if (site.equals(TrackingSite.SEASON))
            return TrackingSite.SEASONS;

        return site;
    }

    /**
     * Only the type and name vary; the event message is always empty.
     */
    private InfonlineReportingModel prepareInfonlineReportingModel(IOLEventType eventType, String eventName) {
        return new InfonlineBuilder()
                .setEventType(eventType)
                .setEventName(eventName)
                .setEventMessage("")
                .build();
    }
}
