package unnamed;

/**
 * A page of the main screen that sets up the toolbar while it is shown.
 */
public interface TabConfigurator {

    void configureTab(TabInfo tab);
}
