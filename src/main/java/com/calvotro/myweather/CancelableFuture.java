/*
 * CompletableFuture that also cancels a linked task when it is cancelled with interruption
 * allowed.
 */
package com.calvotro.myweather;

import java.util.concurrent.CompletableFuture;

public class CancelableFuture<R> extends CompletableFuture<R> {
    public final CancelableTask task;

    public CancelableFuture(CallAdapterFactory.BodyCallAdapter call, CancelableTask task) {
        this.task = task;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Without interruption the task is left untouched; super.cancel runs in both cases.
        if (mayInterruptIfRunning) {
            task.cancel();
        }
        return super.cancel(mayInterruptIfRunning);
    }
}
