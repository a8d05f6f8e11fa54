/*
 * Keeps the episodes whose title contains the query, ignoring case under the default locale. It
 * runs the list through an Rx filter and blocks until the matches are collected, then returns them
 * as an unmodifiable list.
 */
package com.rallelor.southpark.search.filter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.rallelor.southpark.model.Episode;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rx.Observable;

public class SearchFilter {

    public @NonNull List<Episode> filterByQuery(@NonNull final List<Episode> listToFilter, @Nullable final String query) {
        List<Episode> filteredList;
        // A null or empty query gives an empty result rather than every episode, so clearing the
        // search field shows zero matches.
        if (!TextUtils.isEmpty(query)) {
            final String lowerCaseQuery = query.toLowerCase(Locale.getDefault());
            filteredList = Observable.from(listToFilter)
                    .filter(episode -> episode.getTitle().toLowerCase(Locale.getDefault()).contains(lowerCaseQuery))
                    .toList()
                    .toBlocking().first();
        } else {
            filteredList = Collections.emptyList();
        }
        return Collections.unmodifiableList(filteredList);
    }

}
