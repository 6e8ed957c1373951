/*
 * Casts the argument to MessageTypes and returns the result of invokeMethod(4, null, null).
 */
package com.calvotro.myweather;

public final class MessageCopyFactory implements ReadyMarker {
    public final Object copyMessage(final Object obj) {
        return ((MessageTypes) obj).invokeMethod(4, null, null);
    }
}
