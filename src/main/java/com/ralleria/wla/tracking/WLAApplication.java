/*
 * Application base that decides whether tracking code may run.
 */
package com.ralleria.wla.tracking;

import android.app.Application;

public abstract class WLAApplication extends Application {
	abstract public boolean isTrackingEnabled();
}
