/*
 * Connects the search view to episode data. When a view is attached, the first episode list from
 * the API service is handed to the search query, and each typed query is forwarded to that same
 * query object. Matches come back through onSearchResults, which refills the stored result list
 * that the adapter reads and passes the view only the count. A failed fetch is reported to the
 * view if one is attached.
 */
package com.rallelor.southpark.search.presenter;

import android.support.annotation.NonNull;

import com.rallelor.southpark.SouthparkApplication_;
import com.rallelor.southpark.model.Episode;
import com.rallelor.southpark.network.api.ApiClient_;
import com.rallelor.southpark.network.api.ApiService;
import com.rallelor.southpark.search.filter.SearchFilter;
import com.rallelor.southpark.search.query.SearchQuery;
import com.rallelor.southpark.search.query.listener.OnSearchQueryChanged;
import com.rallelor.southpark.search.query.request.invoker.AndroidSearchRequestInvoker;
import com.rallelor.southpark.search.view.SearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nucleus.presenter.RxPresenter;

public class SearchPresenter extends RxPresenter<SearchView> implements OnSearchQueryChanged {

    private final ApiService apiService;
    private final SearchQuery query;
    /**
     * One list instance is kept for the presenter's lifetime, so the unmodifiable view from
     * getFoundEpisodes keeps showing later results without handing the adapter a new list.
     */
    private final List<Episode> foundEpisodes = new ArrayList<>();

    public SearchPresenter(final ApiService apiService, final SearchQuery query) {
        this.apiService = apiService;
        this.query = query;
        // Registering here means every delayed search result arrives in onSearchResults.
        this.query.setOnSearchQueryChangedListener(this);
    }

    /**
     * Builds the default collaborators: the shared API client, and a query that filters by title
     * and delays each search on the main thread.
     */
    public SearchPresenter() {
        this(ApiClient_.getInstance_(SouthparkApplication_.getInstance().getApplicationContext()),
                new SearchQuery(new SearchFilter(), new AndroidSearchRequestInvoker()));
    }

    @Override
    protected void onTakeView(final SearchView searchView) {
        super.onTakeView(searchView);
        // Each attached view triggers a fresh fetch, so episodes are reloaded whenever a view is
        // taken again.
        observeSearches();
    }

    public @NonNull List<Episode> getFoundEpisodes() {
        return Collections.unmodifiableList(foundEpisodes);
    }

    public void searchQuery(final String query) {
        this.query.search(query);
    }

    @Override
    public void onSearchResults(final List<Episode> foundEpisodesThatMatchQuery) {
        final int resultSize = foundEpisodesThatMatchQuery.size();
        // Clearing and refilling rather than replacing the list keeps the adapter's reference
        // valid; the size is read first and passed on as the count.
        foundEpisodes.clear();
        foundEpisodes.addAll(foundEpisodesThatMatchQuery);

        final SearchView searchView = getView();
        if (searchView != null) {
            searchView.onSearchResults(resultSize);
        }
    }

    private void observeSearches() {
        // Only the first emitted list is used; it goes to updateData, which re-runs the last query
        // against it.
        apiService.getEpisodes().first().subscribe(query::updateData, this::handleSearchError);
    }

    final void handleSearchError(final Throwable throwable) {
        final SearchView searchView = getView();
        if (searchView != null) {
            searchView.onSearchError(throwable);
        }
    }

}
