/*
 * Combines the base tracker, event and activity lifecycle contracts into one type for the Adjust
 * implementation.
 */
package com.ralleria.wla.tracking.tracker.adjust;

import com.ralleria.wla.tracking.delegate.ActivityLifecycleTracker;
import com.ralleria.wla.tracking.delegate.BaseWLATracker;
import com.ralleria.wla.tracking.delegate.EventTracker;

public interface AdjustTracker extends BaseWLATracker, EventTracker, ActivityLifecycleTracker {
}
