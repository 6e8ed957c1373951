/*
 * An unchecked wrapper that lets an IOException pass through code that cannot throw checked
 * exceptions. The exception is kept as the cause and in both fields.
 */
package com.calvotro.myweather;

import java.io.IOException;

public final class WrappedIOException extends RuntimeException {
    public IOException cause;
    public IOException causeCopy;

    public WrappedIOException(IOException exception) {
        super(exception);
        this.cause = exception;
        this.causeCopy = exception;
    }
}
