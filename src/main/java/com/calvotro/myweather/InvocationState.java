/*
 * Plain mutable holder for an index, a settings helper and a handler.
 */
package com.calvotro.myweather;

public final class InvocationState {
  public int index;

  public ClientSettingsHelper<?> value;
  public CallbackHandler handler;
}
