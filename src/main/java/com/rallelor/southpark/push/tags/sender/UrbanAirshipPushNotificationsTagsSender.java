/*
 * Adds or removes single push tags through the shared Urban Airship push manager, but only while
 * the injected push controller reports that it is initialized. Otherwise the request is logged as
 * a warning and dropped, not queued. Each call opens its own tag editor and applies it at once, so
 * several requests make several separate edits.
 */
package com.rallelor.southpark.push.tags.sender;

import android.support.annotation.NonNull;

import com.rallelor.southpark.push.controller.PushNotificationsController;
import com.rallelor.southpark.utils.WTL;
import com.urbanairship.UAirship;

public class UrbanAirshipPushNotificationsTagsSender implements PushNotificationsTagsSender {
    private static final String TAG = UrbanAirshipPushNotificationsTagsSender.class.getSimpleName();

    @NonNull
    private final PushNotificationsController controller;

    public UrbanAirshipPushNotificationsTagsSender(@NonNull PushNotificationsController controller) {
        this.controller = controller;
    }

    @Override
    public void requestTagAdd(String tag) {
        if (controllerIsNotInitialized()) {
            WTL.w("Send tag called, when controller is not initialized, ignoring...");
        } else {
            WTL.d(TAG, "Send tag " + tag);
            // The tag editor only carries the change to the push manager when apply() runs.
            UAirship.shared().getPushManager()
                    .editTags()
                    .addTag(tag)
                    .apply();
        }
    }

    @Override
    public void requestTagRemove(String tag) {
        if (controllerIsNotInitialized()) {
            WTL.w("Remove tag called, when controller is not initialized, ignoring...");
        } else {
            WTL.d(TAG, "Remove tag " + tag);
            UAirship.shared().getPushManager()
                    .editTags()
                    .removeTag(tag)
                    .apply();
        }
    }

    /**
     * Checked on each call rather than once in the constructor, so requests take effect as soon as
     * the controller becomes initialized.
     */
    private boolean controllerIsNotInitialized() {
        return !controller.isInitialized();
    }
}
