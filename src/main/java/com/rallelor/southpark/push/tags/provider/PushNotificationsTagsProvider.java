/*
 * Supplies the push tags currently attached to this device as a list.
 */
package com.rallelor.southpark.push.tags.provider;

import java.util.List;

public interface PushNotificationsTagsProvider {
    List<String> getDeviceTags();
}
