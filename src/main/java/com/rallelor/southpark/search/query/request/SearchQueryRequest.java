/*
 * A unit of search work that an invoker runs when it chooses.
 */
package com.rallelor.southpark.search.query.request;

public interface SearchQueryRequest {

    void runRequest();

}
