/*
 * An extension registry whose extension map is always empty, built lazily by getInstance. The
 * first call tries the class from ExtensionRegistryLoader and calls its static getEmptyRegistry
 * through reflection. It falls back to EMPTY when that class is absent or the call throws. The
 * result is stored in a volatile field.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class na0 {

    /**
     * volatile lets other threads see the stored instance without taking the lock.
     */
    public static volatile na0 defaultInstance;

    public static final na0 EMPTY;

    public final Map extensions = Collections.emptyMap();

    /**
     * Returns the shared registry, taken from the full registry class when it is present.
     */
    public static na0 getInstance() {
        na0 defaultInstance2 = defaultInstance;
        if (defaultInstance2 != null) {
            return defaultInstance2;
        }
        synchronized (na0.class) {
            // The field is checked again under the lock, so only one thread builds and stores the
            // instance.
            defaultInstance2 = defaultInstance;
            if (defaultInstance2 == null) {
                final Class factory1Class = ExtensionRegistryLoader.CLASS;
                try {
                    defaultInstance2 = (factory1Class != null) ? (na0) factory1Class.getDeclaredMethod("getEmptyRegistry").invoke(null) : na0.EMPTY;
                } catch (Exception exception) {
                    defaultInstance2 = na0.EMPTY;
                }
                defaultInstance = defaultInstance2;
            }
            return defaultInstance2;
        }
    }

    static {
        try {
            // A missing class is ignored, and EMPTY is created either way.
            Class.forName("androidx.datastore.preferences.protobuf.Extension");
        } catch (ClassNotFoundException ignored) {
        }
        EMPTY = new na0();
    }
}
