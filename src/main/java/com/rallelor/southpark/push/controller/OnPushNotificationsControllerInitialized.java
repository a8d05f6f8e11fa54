/*
 * Callback invoked once push notification setup has finished.
 */
package com.rallelor.southpark.push.controller;

public interface OnPushNotificationsControllerInitialized {

    void ready();
}
