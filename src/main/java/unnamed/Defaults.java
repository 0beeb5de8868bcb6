package unnamed;

public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();

    /**
     * Both values are fixed once, when the class is first loaded.
     */
    public static final HandlerHolder settings;
    public static final ScopeHolder scope;

    static {
        AppDispatchers dispatchers = AppDispatchers.INSTANCE;
        settings = ((HandlerHolder) DispatcherLoader.INSTANCE).delegate;
        scope = AppDispatchers.scopeHolder;
    }
}
