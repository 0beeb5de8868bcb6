/*
 * Holds one shared DefaultDispatcher, reached through INSTANCE.
 */
package unnamed;

public final class DefaultDispatcher extends CoroutineHelpers {
    public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();
}
