package unnamed;

import android.content.Context;

/**
 * The application-wide objects of the graph, built from the application context.
 */
public final class AppProvider {

    public final Context context;

    public AppProvider(Context context) {
        this.context = context;
    }
}
