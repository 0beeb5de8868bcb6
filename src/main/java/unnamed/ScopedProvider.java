/*
 * Wraps a provider so that its value is created once and the same object is returned afterwards.
 * It uses double-checked locking on the volatile instance field, with UNSET marking a value that
 * has not been created yet.
 */
package unnamed;

import javax.inject.Provider;

import dagger.Lazy;

public final class ScopedProvider implements Provider, Lazy {
    public static final Object UNSET = new Object();
    public volatile Provider provider;
    public volatile Object instance = UNSET;

    public ScopedProvider(Provider provider) {
        this.provider = provider;
    }

    /**
     * An already scoped provider is returned unchanged, so wrapping twice adds no second layer.
     */
    public static Provider wrap(Provider provider) {
        if (provider instanceof ScopedProvider) {
            return provider;
        }
        return new ScopedProvider(provider);
    }

    public static Object checkRecursion(Object previous, Object result) {
        if (previous != UNSET && previous != result) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: "
                            + previous + " & " + result
                            + ". This is likely due to a circular dependency.");
        }
        return result;
    }

    @Override
    public final Object get() {
        Object cached = instance;
        if (cached != UNSET) {
            return cached;
        }
        synchronized (this) {
            cached = instance;
            if (cached == UNSET) {
                Object created = provider.get();
                // The lock is reentrant, so if provider.get calls back into this get on the same
                // thread, the inner call has already stored a value; a different outer result
                // throws.
                checkRecursion(instance, created);
                instance = created;
                // The delegate is dropped after first use so whatever it holds can be collected;
                // later calls return early and never touch it.
                provider = null;
                cached = created;
            }
        }
        return cached;
    }
}
