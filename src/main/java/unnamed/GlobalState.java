package unnamed;

import android.content.Context;

/**
 * The application context, kept once App has initialized. A start requested before that stays
 * pending until App.onCreate runs it.
 */
public final class GlobalState {

    public static GlobalState instance;

    public Context context;
    public boolean initialized;
    public boolean pending;

    public synchronized void start() {
        pending = !initialized;
    }
}
