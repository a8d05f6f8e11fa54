/*
 * Runs tasks one at a time on a single background thread, in the order they were submitted. The
 * two get methods submit a task and block the calling thread for up to 10 seconds. They return 0
 * or null when the task fails, times out or is rejected, or when the wait is interrupted.
 * executeTaskWithoutReturn queues a task without waiting, and after shutDown queued tasks still
 * finish but new submissions are rejected.
 */
package com.ralleria.wla.tracking.model.gallup;

import com.ralleria.wla.tracking.utils.WTL;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SingleThreadTaskExecutor {
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final int TIME_OUT_SECONDS = 10;

    /**
     * (!)we waiting for result, because will be some problem if invoke submit directly in player listener!
     */
    public int getIntFromCallable(Callable<Integer> callable) {
        int result = 0;
        try {
            // A timeout ends only the wait: the task keeps running on the single thread and delays
            // every task queued after it.
            result = executor.submit(callable).get(TIME_OUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException | RejectedExecutionException e) {
            if (e instanceof InterruptedException) {
                // Catching InterruptedException clears the thread's interrupt flag, so setting it
                // again lets callers further up still see the interrupt.
                Thread.currentThread().interrupt();
            }
            WTL.e("Error", e);
        } catch (Throwable e) {
            // NO-OP
        }
        return result;
    }

    /**
     * (!)we waiting for result, because will be some problem if invoke submit directly in player listener!
     */
    public GallupModel getModelFromCallable(Callable<GallupModel> callable) {
        GallupModel result = null;
        try {
            result = executor.submit(callable).get(TIME_OUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException | RejectedExecutionException e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            WTL.e("Error", e);
        } catch (Throwable e) {
            // NO-OP
        }
        return result;
    }

    public void executeTaskWithoutReturn(Runnable runnable) {
        // After shutDown, the RejectedExecutionException reaches the caller here; anything the
        // runnable throws stays in the Future, which is discarded.
        executor.submit(runnable);
    }

    public void shutDown() {
        executor.shutdown();
    }

}
