/*
 * Singleton provider whose delegate is an InstanceProvider of one DefaultConfigSource wrapped by
 * Analytics.memoize; initialize fetches that source through get and calls load on it.
 */
package com.calvotro.myweather;

public final class LazyProvider implements Provider {

  public static LazyProvider INSTANCE = new LazyProvider();

  public static boolean initialize() {
    ((DefaultConfigSource) INSTANCE.get()).load();
    return true;
  }

  public final Provider<ConfigSource> delegate;

  public LazyProvider() {
    DefaultConfigSource source = new DefaultConfigSource();
    InstanceProvider provider = new InstanceProvider<>(source);
    this.delegate = Analytics.memoize(provider);
  }

  @Override
  public final Object get() {
    return this.delegate.get();
  }
}
