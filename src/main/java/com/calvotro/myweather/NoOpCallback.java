package com.calvotro.myweather;

/**
 * Completion listener that ignores every completed task.
 */
public final class NoOpCallback implements TaskCallbacks.CompletionListener {
    @Override
    public final void onComplete(PendingTask task) {
    }
}
