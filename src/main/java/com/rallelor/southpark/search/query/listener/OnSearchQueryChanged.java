/*
 * Callback that receives the episodes matching a finished search.
 */
package com.rallelor.southpark.search.query.listener;

import com.rallelor.southpark.model.Episode;

import java.util.List;

public interface OnSearchQueryChanged {

    void onSearchResults(List<Episode> filteredList);

}
