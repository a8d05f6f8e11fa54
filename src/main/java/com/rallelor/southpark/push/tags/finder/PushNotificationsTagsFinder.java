/*
 * Searches the device's current push tags by prefix and emits the matches as an Observable.
 * findTagsWithTheSamePrefixAs takes the prefix of a given tag, up to its first underscore. It then
 * returns every other tag with that prefix, leaving out the given tag itself. Null or empty input
 * gives an empty stream.
 */
package com.rallelor.southpark.push.tags.finder;

import com.rallelor.southpark.push.tags.provider.PushNotificationsTagsProvider;

import rx.Observable;

public class PushNotificationsTagsFinder {

    private static final String PREFIX_SEPARATOR = "_";

    private final PushNotificationsTagsProvider provider;

    public PushNotificationsTagsFinder(PushNotificationsTagsProvider provider) {
        this.provider = provider;
    }

    public Observable<String> findTagsWithPrefix(String prefix) {
        // Device tags are read when this method is called, not on subscription; null entries are
        // dropped before matching.
        return prefix != null && !"".equals(prefix)
                ? Observable.from(provider.getDeviceTags())
                .filter(tag -> tag != null)
                .filter(tag -> tag.startsWith(prefix))
                : Observable.empty();
    }

    public Observable<String> findTagsWithTheSamePrefixAs(String tagToMatch) {
        // Example: "geo_US" gives prefix "geo", so "geo_DE" is emitted but "geo_US" is not.
        return tagToMatch != null && !"".equals(tagToMatch)
                ? findTagsWithPrefix(extractPrefix(tagToMatch))
                .filter(foundTag -> !foundTag.equals(tagToMatch))
                : Observable.empty();
    }

    private String extractPrefix(String tag) {
        // A tag with no underscore makes indexOf return -1, so substring throws
        // StringIndexOutOfBoundsException.
        return tag.substring(0, tag.indexOf(PREFIX_SEPARATOR));
    }
}
