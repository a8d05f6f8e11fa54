/*
 * Requests that one push tag be added to or removed from the device.
 */
package com.rallelor.southpark.push.tags.sender;

public interface PushNotificationsTagsSender {

    void requestTagAdd(String tag);

    void requestTagRemove(String tag);
}
