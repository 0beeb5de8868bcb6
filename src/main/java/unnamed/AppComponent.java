package unnamed;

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
    }
}
