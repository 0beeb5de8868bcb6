/*
 * Exposes the main and IO coroutine dispatchers as static fields, resolved once when the class is
 * first initialized.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();

    public static final MainCoroutineDispatcher settings;
    public static final CoroutineDispatcher scope;

    static {
        Dispatchers dispatchers = Dispatchers.INSTANCE;
        // settings receives the main-thread dispatcher, and scope receives the IO dispatcher.
        settings = Dispatchers.getMain();
        scope = Dispatchers.getIO();
    }
}
