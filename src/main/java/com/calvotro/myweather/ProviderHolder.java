/*
 * Singleton provider whose get returns the value from a memoized provider wrapped around a
 * FactoryProvider over a ValueFactory.
 */
package com.calvotro.myweather;

@SuppressWarnings("rawtypes")
public final class ProviderHolder implements Provider {

    public static ProviderHolder INSTANCE = new ProviderHolder();

    public final Provider<ManagedValue> provider;

    public ProviderHolder() {
        ValueFactory factory = new ValueFactory();
        provider = Analytics.memoize(new FactoryProvider<>(factory));
    }

    /**
     * Calls readValue on the object that get returns, then returns true.
     */
    public static boolean initialize() {
        ((ValueFactory) INSTANCE.get()).readValue();
        return true;
    }

    @Override
    public final Object get() {
        return (ManagedValue) provider.get();
    }
}
