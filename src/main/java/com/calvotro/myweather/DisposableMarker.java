package com.calvotro.myweather;

/**
 * Empty marker interface with no methods; implementing it adds no behavior.
 */
public interface DisposableMarker {
}
