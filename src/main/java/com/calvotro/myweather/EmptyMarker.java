package com.calvotro.myweather;

/**
 * Marker interface without members.
 */
public interface EmptyMarker {}
