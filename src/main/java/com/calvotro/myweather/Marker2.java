package com.calvotro.myweather;

/**
 * Empty marker interface.
 */
public interface Marker2 {
}
