// Stand-in for the Urban Airship push SDK (not served): keeps the device's tag set, edited by editTags(), in the app's SharedPreferences, so that it lasts across starts as the push service keeps it.
package com.urbanairship.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.urbanairship.push.notifications.DefaultNotificationFactory;

import java.util.LinkedHashSet;
import java.util.Set;

public class PushManager {
    private final SharedPreferences store;
    private final Set<String> tags;
    private boolean userNotificationsEnabled;
    private DefaultNotificationFactory notificationFactory;

    public PushManager(Context context) {
        store = context.getSharedPreferences("com.urbanairship.push", Context.MODE_PRIVATE);
        tags = new LinkedHashSet<>(store.getStringSet("tags", new LinkedHashSet<>()));
    }

    /**
     * The flag is only stored and logged here, whereas Urban Airship also updates the device's
     * channel registration when it changes.
     */
    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
        Log.d("UrbanAirship", "setUserNotificationsEnabled " + enabled);
    }

    public void setNotificationFactory(DefaultNotificationFactory factory) {
        notificationFactory = factory;
    }

    public synchronized Set<String> getTags() {
        return new LinkedHashSet<>(tags);
    }

    public TagEditor editTags() {
        return new TagEditor();
    }

    public class TagEditor {
        private final Set<String> toAdd = new LinkedHashSet<>();
        private final Set<String> toRemove = new LinkedHashSet<>();

        public TagEditor addTag(String tag) {
            toRemove.remove(tag);
            toAdd.add(tag);
            return this;
        }

        public TagEditor removeTag(String tag) {
            toAdd.remove(tag);
            toRemove.add(tag);
            return this;
        }

        /**
         * apply only saves the tag set locally and logs it, whereas Urban Airship also sends the
         * tag change to its servers for the device's channel.
         */
        public void apply() {
            synchronized (PushManager.this) {
                tags.removeAll(toRemove);
                tags.addAll(toAdd);
                store.edit().putStringSet("tags", new LinkedHashSet<>(tags)).apply();
                Log.d("UrbanAirship", "tags " + tags);
            }
        }
    }
}
