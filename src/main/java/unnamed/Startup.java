package unnamed;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;

/**
 * Starts what the app's background work needs once per process: WorkManager, which runs the
 * reminder and sync workers.
 */
public final class Startup {

    private Startup() {
    }

    public static void start(Context context) {
        WorkManager.initialize(context, new Configuration.Builder().build());
    }
}
