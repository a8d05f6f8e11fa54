/*
 * Debounces search requests on the main thread. Each new request cancels the pending one and is
 * posted to run 400 ms later, so within a burst of keystrokes only the last request's filtering
 * runs. A null request throws IllegalArgumentException.
 */
package com.rallelor.southpark.search.query.request.invoker;

import android.os.Handler;
import android.os.Looper;

import com.rallelor.southpark.search.query.request.SearchQueryRequest;

public class AndroidSearchRequestInvoker implements SearchRequestInvoker {

    private static final int INVOKE_TIME_DELAY = 400;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * The pending wrapper; removeCallbacks matches this exact instance, which is why the wrapper
     * is stored rather than rebuilt.
     */
    private Runnable lastRunnable = null;

    @Override
    public void newSearchRequest(final SearchQueryRequest request) {
        if (request != null) {
            if (lastRunnable != null) {
                HANDLER.removeCallbacks(lastRunnable);
            }
            lastRunnable = request::runRequest;
            HANDLER.postDelayed(lastRunnable, INVOKE_TIME_DELAY);
        } else {
            throw new IllegalArgumentException("Request cannot be null!");
        }
    }

}
