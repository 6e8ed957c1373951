/*
 * A final class with no fields or methods of its own.
 */
package com.calvotro.myweather;

public final class Placeholder {
}
