/*
 * Holds only a log tag constant; the private constructor prevents instances.
 */
package unnamed;

public final class BibleTextLog {

    public static final String TAG = "BibleTextView";

    private BibleTextLog() {
    }
}
