/*
 * A Comparable whose type argument must itself extend SelfComparable.
 */
package com.calvotro.myweather;

public interface SelfComparable<T extends SelfComparable<T>> extends Comparable<T> {
}
