/*
 * Contract for starting push notifications asynchronously and asking whether that startup has
 * completed.
 */
package com.rallelor.southpark.push.controller;

public interface PushNotificationsController {
    void init(OnPushNotificationsControllerInitialized onPushNotificationsControllerInitializedListener);
    boolean isInitialized();
}
