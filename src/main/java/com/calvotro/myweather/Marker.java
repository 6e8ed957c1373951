/*
 * An empty interface; implementing it adds no methods or constants.
 */
package com.calvotro.myweather;

public interface Marker {
}
