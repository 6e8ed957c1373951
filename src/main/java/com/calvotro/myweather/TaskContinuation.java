/*
 * Callback that turns a completed task into a new result and may throw.
 */
package com.calvotro.myweather;

public interface TaskContinuation<TTaskResult, TContinuationResult> {
  TContinuationResult then(RecyclerAdapter<TTaskResult> task) throws Exception;
}
