/*
 * Builds push tags by joining a prefix string resource with a value. A country code is
 * upper-cased, an API token is used as given, and a subscription flag picks one of two suffix
 * resources. Null country codes and tokens are rejected with IllegalArgumentException instead of
 * yielding a tag containing "null".
 */
package com.rallelor.southpark.push.tags.creator;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.rallelor.southpark.R;

import java.util.Locale;

public class ResourcesPushNotificationTagsCreator implements PushNotificationsTagsCreator {
    private final Context context;

    public ResourcesPushNotificationTagsCreator(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public String createGeoTag(String countryCode) {
        if (countryCode == null) {
            throw new IllegalArgumentException("Country code cannot be null!");
        }

        // Locale.US keeps the result independent of the device locale; for example, "us" always
        // becomes "US".
        return getString(R.string.push_tag_prefix_geo) + countryCode.toUpperCase(Locale.US);
    }

    @Override
    public String createApiTokenTag(String apiToken) {
        if (apiToken == null) {
            throw new IllegalArgumentException("Api token cannot be null!");
        }

        return getString(R.string.push_tag_prefix_api_key) + apiToken;
    }

    @Override
    public String createSubscriptionTag(boolean commentSubscription) {
        // The boolean picks one of the subscribed or not-subscribed suffix resources, which is
        // then appended to the subscription prefix.
        String subscriptionStateSuffix = commentSubscription
                ? getString(R.string.push_tag_subscribed)
                : getString(R.string.push_tag_not_subscribed);
        return getString(R.string.push_tag_prefix_subscription) + subscriptionStateSuffix;
    }

    private String getString(@StringRes int stringResId) {
        return context.getString(stringResId);
    }
}
