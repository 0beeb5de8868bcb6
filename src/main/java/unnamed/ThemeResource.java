package unnamed;

/**
 * A theme choice, as ThemeProviderInterface hands it out.
 */
public interface ThemeResource {
}
