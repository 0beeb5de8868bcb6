/*
 * Provider that builds a new ResourceCache from the AppGraph context on every get, passing 20 as
 * the third argument for kind 0 and 2 for any other kind.
 */
package unnamed;

import javax.inject.Provider;

public final class ProviderFactory implements Provider {
    public final int kind;
    public final AppGraph owner;

    @Override
    public final Object get() {
        switch (kind) {
            case 0 -> {
                return new ResourceCache(owner.context, null, 20);
            }
            default -> {
                return new ResourceCache(owner.context, null, 2);
            }
        }
    }

    public ProviderFactory(AppGraph appGraph, int kind) {
        this.kind = kind;
        owner = appGraph;
    }
}
