/*
 * Adds a single navigation-mode setter to the NestedScrollable contract.
 */
package com.calvotro.myweather;

public interface OptionsModeListener extends NestedScrollable {
    void setNavigationMode(int mode);
}
