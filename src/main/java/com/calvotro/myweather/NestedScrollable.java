/*
 * Small interface for objects that report whether nested scrolling is enabled and can stop it.
 */
package com.calvotro.myweather;

public interface NestedScrollable {
    void stopNestedScroll();

    boolean isNestedScrollingEnabled();
}
