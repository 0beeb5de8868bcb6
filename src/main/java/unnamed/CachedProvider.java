package unnamed;

import java.util.Objects;

/**
 * A {@link ValueSource} that memoizes a {@link FlagSet} created from the defaults.
 */
public final class CachedProvider implements ValueSource {

    public static final CachedProvider INSTANCE = new CachedProvider();

    public final ValueSource delegate;

    /**
     * All callers of INSTANCE share this one memoized source.
     */
    public CachedProvider() {
        FlagSetImpl defaults = new FlagSetImpl();
        FixedSource fixed = new FixedSource(defaults);
        this.delegate = SourceUtils.memoize(fixed);
    }

    /**
     * Ensures that the {@link FlagSet} can be obtained.
     */
    public static void checkInstance() {
        // Throws NullPointerException if the source yields null.
        Objects.requireNonNull(INSTANCE.get());
    }

    @Override
    public final FlagSet get() {
        return (FlagSet) delegate.get();
    }
}
