/*
 * Starts the Urban Airship SDK in production mode with the GCM sender id from resources. When the
 * SDK's ready callback fires, it marks itself initialized, installs a notification factory with
 * the app's accent color and icon, and enables user notifications. It then notifies the listener.
 * Until that callback runs, isInitialized returns false, so callers should wait for ready().
 */
package com.rallelor.southpark.push.controller;

import android.app.Application;
import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

import com.rallelor.southpark.R;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.notifications.DefaultNotificationFactory;

public class UrbanAirshipPushNotificationsController implements PushNotificationsController {
    private final Application application;
    private boolean isInitialized = false;

    public UrbanAirshipPushNotificationsController(Application application) {
        this.application = application;
    }

    @Override
    public void init(final OnPushNotificationsControllerInitialized onPushNotificationsControllerInitializedListener) {
        // takeOff may call this block later, after init has returned, so none of this setup is
        // done when init returns.
        UAirship.takeOff(application, getOptions(), airship -> {
            // The flag is set before the listener is called, so ready() can rely on isInitialized
            // returning true.
            isInitialized = true;

            Context appContext = application.getApplicationContext();
            DefaultNotificationFactory notificationFactory = new DefaultNotificationFactory(appContext);
            notificationFactory.setColor(ContextCompat.getColor(appContext, R.color.primary_accent));
            notificationFactory.setSmallIconId(R.drawable.ic_notification);

            PushManager pm = airship.getPushManager();
            pm.setUserNotificationsEnabled(true);
            pm.setNotificationFactory(notificationFactory);

            // Called last, after the factory and enabled state are set; a null listener throws a
            // NullPointerException here.
            onPushNotificationsControllerInitializedListener.ready();
        });
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    private AirshipConfigOptions getOptions() {
        // Default properties are applied first, and the explicit production flag and sender id set
        // afterwards take their place.
        return new AirshipConfigOptions.Builder()
                .applyDefaultProperties(application)
                .setInProduction(true)
                .setGcmSender(getString(R.string.gcm_sender_id))
                .build();
    }

    private String getString(@StringRes int stringResId) {
        return application.getString(stringResId);
    }

}
