package unnamed;

import org.syretra.teloz.MainActivity;

/**
 * The app's injector: sets the dependencies of each injected class from the graph's providers.
 */
public final class AppComponent implements ComponentBase {

    public final AppGraph graph;

    public AppComponent(AppGraph graph) {
        this.graph = graph;
    }

    @Override
    public void inject(Object target) {
        // Each injected class gets its own branch, setting its fields from the graph's providers.
        // Every activity on ThemedActivity gets its fields first, then those of its own class.
        if (target instanceof ThemedActivity) {
            ThemedActivity activity = (ThemedActivity) target;
            activity.androidInjector = this;
            activity.themePreferences = graph.themePreferences.get();
        }
        if (target instanceof MainActivity) {
            ((MainActivity) target).tracker = graph.analyticsLogger.get();
            return;
        }
    }
}
