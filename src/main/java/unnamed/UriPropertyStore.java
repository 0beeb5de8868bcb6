/*
 * Factory for typed properties bound to a Uri and an enabled flag. Each method wraps this store, a
 * name and a default value in a jo2; the last argument is 0 for long, 1 for boolean and 3 for
 * string.
 */
package unnamed;

import android.net.Uri;

public final class UriPropertyStore {

    public final Uri uri;
    public final boolean enabled;

    public final no2 longProperty(String name, long defaultValue) {
        // Boxed so that jo2 receives an Object.
        Long value = defaultValue;
        return new jo2(this, name, value, 0);
    }

    public final no2 stringProperty(String name, String defaultValue) {
        return new jo2(this, name, defaultValue, 3);
    }

    public final no2 booleanProperty(String name, boolean defaultValue) {
        Boolean value = defaultValue;
        return new jo2(this, name, value, 1);
    }

    public UriPropertyStore(Uri uri, boolean enabled) {
        this.uri = uri;
        this.enabled = enabled;
    }
}
