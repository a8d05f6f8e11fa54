/*
 * Told by the search fragment when it starts (show) and when it stops (hide).
 */
package com.rallelor.southpark.search.ui;

public interface OnSearchViewVisibilityChanged {

    void onSearchViewHide();

    void onSearchViewShow();

}
