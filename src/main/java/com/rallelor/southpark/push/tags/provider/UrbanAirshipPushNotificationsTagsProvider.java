/*
 * Reads the device's tags from the shared Urban Airship push manager and returns them copied into
 * a new list.
 */
package com.rallelor.southpark.push.tags.provider;

import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.List;

public class UrbanAirshipPushNotificationsTagsProvider implements PushNotificationsTagsProvider {

    @Override
    public List<String> getDeviceTags() {
        // Because the result is a fresh ArrayList, callers may change it without touching the push
        // manager's own tags.
        return new ArrayList<>(UAirship.shared().getPushManager().getTags());
    }
}
