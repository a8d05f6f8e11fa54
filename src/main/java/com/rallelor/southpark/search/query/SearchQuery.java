/*
 * Holds the episodes to search and the latest query, and hands each search to a request invoker
 * that decides when the filtering actually runs. Matches go to the registered listener. updateData
 * stores new episodes and re-runs the last query, so a query typed before the data arrived is
 * applied once it loads.
 */
package com.rallelor.southpark.search.query;

import com.rallelor.southpark.model.Episode;
import com.rallelor.southpark.search.filter.SearchFilter;
import com.rallelor.southpark.search.query.listener.OnSearchQueryChanged;
import com.rallelor.southpark.search.query.request.invoker.SearchRequestInvoker;

import java.util.Collections;
import java.util.List;

public class SearchQuery {

    private final SearchFilter filter;
    private final SearchRequestInvoker requestInvoker;
    private List<Episode> dataToSearch;
    private OnSearchQueryChanged listener;
    /**
     * Remembered so that updateData can repeat the most recent search; the lambda below captures
     * its own query argument, not this field.
     */
    private String lastQuery = "";

    public SearchQuery(final SearchFilter filter, final SearchRequestInvoker requestInvoker) {
        this.filter = filter;
        this.requestInvoker = requestInvoker;
    }

    public void search(final String query) {
        lastQuery = query;
        requestInvoker.newSearchRequest(() -> {
            // If no data has arrived yet, or the list is empty, the listener is not called at all,
            // so the previously shown results stay as they were.
            if (dataToSearch != null && !dataToSearch.isEmpty()) {
                List<Episode> episodesThatMatchQuery = filter.filterByQuery(dataToSearch, query);
                if (listener != null) {
                    listener.onSearchResults(Collections.unmodifiableList(episodesThatMatchQuery));
                }
            }
        });
    }

    public void updateData(final List<Episode> dataToSearch) {
        this.dataToSearch = dataToSearch;
        search(lastQuery);
    }

    public void setOnSearchQueryChangedListener(final OnSearchQueryChanged onSearchQueryChangedListener) {
        listener = onSearchQueryChangedListener;
    }

}
