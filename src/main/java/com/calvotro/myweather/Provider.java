package com.calvotro.myweather;

public interface Provider<T> {
  /** Provides an instance of {@code T}. */
  T get();
}
