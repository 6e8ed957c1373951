/*
 * Built from a FailureType category and a causing Throwable to describe why a load failed.
 */
package com.calvotro.myweather;

public class LoadFailure {

    /**
     * Reason why loading failed.
     */
    public enum FailureType {
        IO_ERROR,
        DECODING_ERROR,
        NETWORK_DENIED,
        OUT_OF_MEMORY,
        UNKNOWN
    }

    public LoadFailure(FailureType type, Throwable cause) {
    }
}
