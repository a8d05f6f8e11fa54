package com.ralleria.wla.utils.crashlog;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;

import junit.framework.Assert;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.UpdateManager;

/**
 * This helper works with the HockeyApp SDK library: it registers crash reporting
 * and update checks for a configured activity.
 */
public class HockeyHelper implements Application.ActivityLifecycleCallbacks
{
	private String hockeyAppId;
	private boolean enableCrashReporting;
	private Class<? extends Activity> activityClass;
	private boolean enableUpdateInfo;

	/**
	 * @param app The Application object used to register the activity life cycle callbacks.
	 * @param appIdResource String resource id with your HockeyApp app id
	 * @param baseActivityClassResource String resource id with the fully qualified name of the Activity class;
	 *                                  updates are checked when it is created and crashes when it is resumed. @See {@link HockeyHelper#checkForCrashes(Activity, boolean)}
	 * @param enableCrashReportingResource The resource id of the boolean deciding whether the crash reporting service is enabled. @See {@link CrashManagerListener#shouldAutoUploadCrashes()}@See {@link HockeyHelper#checkForCrashes(Activity, boolean)}
	 * @param enableUpdateInfoResource The resource id of the boolean deciding whether the update info service is enabled. @See {@link HockeyHelper#checkForUpdates(Activity)}
	 */
	public HockeyHelper(Application app, final int appIdResource, final int baseActivityClassResource, final int enableCrashReportingResource, final int enableUpdateInfoResource)
	{
		try
		{
			Resources resources = app.getResources();

			this.enableCrashReporting = resources.getBoolean(enableCrashReportingResource);
			this.enableUpdateInfo = app.getResources().getBoolean(enableUpdateInfoResource);

			// The app id, activity class and callbacks are only loaded when a service is enabled;
			// otherwise nothing is registered and the helper does nothing.
			if (this.enableCrashReporting || this.enableUpdateInfo)
			{
				hockeyAppId = app.getResources().getString(appIdResource);
				// The name must be fully qualified; a class that is not an Activity makes
				// asSubclass throw ClassCastException, which is not caught here.
				activityClass = Class.forName(app.getResources().getString(baseActivityClassResource)).asSubclass(Activity.class);
				app.registerActivityLifecycleCallbacks(this);
			}
		} catch (ClassNotFoundException e) 
		{
			// Assert.assertTrue with false always throws AssertionFailedError, so a bad
			// configuration stops construction instead of being ignored.
			Assert.assertTrue("HockeyApp: Couldn't find base activity for Hockey configuration",false);
		} catch (Resources.NotFoundException e)
		{
            Assert.assertTrue("HockeyApp: Not found hockey app configuration resources id. @See JavaDoc of constructor",false);
		}
	}

	/**
     * Register for crash reporting service.
     *
	 * @param activity the activity registering with the crash manager
     * @param pAutoSendReports Flag indicating whether reports should be sent automatically.
	 */
	private void checkForCrashes(final Activity activity, final boolean pAutoSendReports)
	{
        CrashManager.register(activity, hockeyAppId, new CrashManagerListener(){
            @Override
            public boolean shouldAutoUploadCrashes()
            {
                return pAutoSendReports;
            }
        });
	}
	
	/**
     * Register for update checks.
	 */
	private void checkForUpdates(final Activity activity)
	{
        UpdateManager.register(activity, hockeyAppId);
	}

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        // Exact class match: subclasses of the configured activity do not trigger checks.
        if (enableUpdateInfo && activity.getClass().equals(activityClass))
        {
            checkForUpdates(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        if (enableCrashReporting && activity.getClass().equals(activityClass))
        {
            // Crash reports are always uploaded automatically when crash reporting is enabled.
            checkForCrashes(activity, true);
        }
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        if (enableUpdateInfo && activity.getClass().equals(activityClass))
        {
            // Registration only happens in onActivityCreated, so after this a restarted but not
            // recreated activity gets no update check.
            UpdateManager.unregister();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
    }
}
