/*
 * Holds a DefaultValueSource behind a provider wrapped by Analytics.memoize. initialize casts the
 * shared instance's value, calls load on it and always returns true.
 */
package com.calvotro.myweather;

public final class ValueProviderHolder implements InstanceProvider {
   public final InstanceProvider<ValueSource> provider;
   public static ValueProviderHolder instance = new ValueProviderHolder();

   public ValueProviderHolder() {
      this.provider = Analytics.memoize(new FactoryProvider<>(new DefaultValueSource()));
   }

   @Override
   public final Object get() {
      return (ValueSource)this.provider.get();
   }

   public static boolean initialize() {
      ((DefaultValueSource)instance.get()).load();
      return true;
   }
}
