/*
 * Marker type that extends Cloneable and nests an empty marker interface; it declares no methods.
 */
package com.calvotro.myweather;

public interface Duplicable extends Cloneable {

    public static interface DuplicableMarker {
    }
}
