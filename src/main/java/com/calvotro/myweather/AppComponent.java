/*
 * Joins three service interfaces into one type and adds no members of its own.
 */
package com.calvotro.myweather;

public interface AppComponent extends ServiceHandle, ServiceCallbacks, ServiceListener<Object> {
}
