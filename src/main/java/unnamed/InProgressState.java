/*
 * A StateEntry built with the value 7 that prints as IN_PROGRESS.
 */
package unnamed;

public final class InProgressState extends StateEntry {

    public InProgressState() {
        super(7);
    }

    @Override
    public String toString() {
        return "IN_PROGRESS";
    }
}
