/*
 * Runnable task that hands its PendingRequest to the owning service's handle method; an
 * IOException thrown there goes to RequestDispatcher.handleFailure with the owner instead of
 * propagating.
 */
package com.calvotro.myweather;

import java.io.IOException;

public class SyncRequestTask extends NamedRunnable {

  /**
   * Call 对象
   */
  public final RequestDispatcher.CallOwner callOwner;

  /**
   * 请求
   */
  public final PendingRequest request;

  public SyncRequestTask(RequestDispatcher.CallOwner call, String format, Object[] args, PendingRequest request) {
    super(format, args);
    this.callOwner = call;
    this.request = request;
  }


  @Override
  public void execute() {
    try {
      this.callOwner.owner.service.handle(this.request);
    } catch (IOException igr) {
      RequestDispatcher.handleFailure(callOwner.owner);
    }
  }
}
