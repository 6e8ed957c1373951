/*
 * Holds RequestException, a checked exception that keeps both a message and its cause.
 */
package com.calvotro.myweather;

public class ExceptionHolder {
    public static class RequestException extends Exception {
        public RequestException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
