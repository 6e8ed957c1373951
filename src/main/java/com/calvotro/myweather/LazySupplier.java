/*
 * Calls the wrapped supplier on the first get and caches its result for every later call.
 */
package com.calvotro.myweather;

/**
 * This class wraps a supplier into a lazy-initialized thread-safe one
 * @param <T> the type to supply
 */
public class LazySupplier<T> implements ValueSupplier<T> {
    public volatile ValueSupplier<T> delegate;

    public volatile Object value = UNINITIALIZED;

    /**
     * Sentinel that no supplied value can equal, so a null result is cached too and does not
     * trigger another call.
     */
    public static final Object UNINITIALIZED = new Object();

    public LazySupplier(ValueSupplier<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object value = this.value;
        if (value == UNINITIALIZED) {
            synchronized (this) {
                value = this.value;
                // Checked again under the lock because another thread may have filled value while
                // this one waited.
                if (value == UNINITIALIZED) {
                    value = delegate.get();
                    this.value = value;
                    // Once value is set the delegate is never read again, so dropping it lets it
                    // be garbage collected.
                    delegate = null;
                }
            }
        }
        return (T) value;
    }
}
