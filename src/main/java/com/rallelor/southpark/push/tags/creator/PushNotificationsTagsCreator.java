/*
 * Builds push tag strings for a country, an API token and a comment subscription state.
 */
package com.rallelor.southpark.push.tags.creator;

public interface PushNotificationsTagsCreator {

    String createGeoTag(String countryCode);
    String createApiTokenTag(String apiToken);
    String createSubscriptionTag(boolean commentSubscription);
}
