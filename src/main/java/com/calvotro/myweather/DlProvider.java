/*
 * Offers one shared instance whose get returns the Dependency from a provider built around a
 * DlFactory when the instance is created.
 */
package com.calvotro.myweather;

public final class DlProvider implements Provider {

    public static DlProvider instance = new DlProvider();

    public final Provider<Dependency> provider = Analytics.doubleCheck(new FactoryProvider<Dependency>(new DlFactory()));

        public DlProvider() {
        }

        @Override
        public final Object get(){
            return (Dependency) this.provider.get();
        }
}
