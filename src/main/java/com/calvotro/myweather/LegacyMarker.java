/*
 * Deprecated marker interface with no members; it only tags implementing types.
 */
package com.calvotro.myweather;

@Deprecated
public interface LegacyMarker {
}
