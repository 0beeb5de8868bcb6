/*
 * Builds a property store backed by a content URI, sets two boolean flags to true, and keeps the
 * second call's result as flags.
 */
package unnamed;

public final class PixieFlags implements PixieFlagProvider {
    public static final FlagValue flags;

    static {
        UriPropertyStore uriPropertyStore = new UriPropertyStore(FlagUris.contentUri(), false);
        uriPropertyStore.putBoolean("measurement.module.pixie.ees", true);
        flags = (FlagValue) uriPropertyStore.putBoolean("measurement.module.pixie.fix_array", true);
    }
}
