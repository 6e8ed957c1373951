/*
 * Declares Marker, an empty interface with no members to implement.
 */
package com.calvotro.myweather;

public interface Marker {}
