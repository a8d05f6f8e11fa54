/*
 * Callbacks reporting a search's result count or its failure.
 */
package com.rallelor.southpark.search.view;

public interface SearchView {

    void onSearchResults(int elementsNumber);

    void onSearchError(Throwable e);

}
