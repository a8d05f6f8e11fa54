/*
 * Decides when a submitted search request runs, so the query object needs no knowledge of threads
 * or timing.
 */
package com.rallelor.southpark.search.query.request.invoker;

import com.rallelor.southpark.search.query.request.SearchQueryRequest;

public interface SearchRequestInvoker {

    void newSearchRequest(final SearchQueryRequest request);

}
