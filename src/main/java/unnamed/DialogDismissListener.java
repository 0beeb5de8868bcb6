package unnamed;

/**
 * Marks the fragment a LocationListDialog reports its chosen note to when it is dismissed.
 */
public interface DialogDismissListener {
}
