/*
 * Carries the loaded teaser collections. The getter returns the same list reference the
 * constructor received, so changes to that list show through.
 */
package com.rallelor.southpark.event;

import com.rallelor.southpark.model.TeaserCollection;

import java.util.List;

public class TeaserCollectionLoadedEvent {
    private final List<TeaserCollection> teaserCollections;

    public TeaserCollectionLoadedEvent(List<TeaserCollection> teaserCollections) {
        this.teaserCollections = teaserCollections;
    }

    public List<TeaserCollection> getTeaserCollections() {
        return teaserCollections;
    }
}
