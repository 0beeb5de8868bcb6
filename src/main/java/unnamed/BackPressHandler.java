package unnamed;

/**
 * A page that may handle the back button itself; true when it did.
 */
public interface BackPressHandler {

    boolean onBackPressed();
}
