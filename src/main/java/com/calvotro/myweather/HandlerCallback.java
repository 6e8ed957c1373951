/*
 * Forwards each boolean change from a MessageSource to the hub's Android Handler as message code 1
 * carrying the boxed value, so it is handled on that Handler's thread.
 */
package com.calvotro.myweather;

import android.os.Handler;

public final class HandlerCallback implements MessageSource.ValueListener {

    public final MessageHub messageHub;

    public HandlerCallback(MessageHub messageHub) {
        this.messageHub = messageHub;
    }

    @Override
    public final void onValueChanged(boolean value) {
        Handler handler = this.messageHub.handler;
        handler.sendMessage(handler.obtainMessage(1, Boolean.valueOf(value)));
    }
}
