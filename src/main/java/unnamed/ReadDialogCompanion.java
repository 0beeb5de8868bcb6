package unnamed;

import android.os.Bundle;

/**
 * Makes ReadDialogFragments (ReadDialogFragment.CREATOR).
 */
public final class ReadDialogCompanion {

    /**
     * A pop-up of the passage at location; showOpenButton adds the menu that opens it on the read
     * tab.
     */
    public ReadDialogFragment newInstance(RangeSelection location, boolean showOpenButton) {
        Bundle arguments = new Bundle(2);
        arguments.putParcelable("location", location);
        arguments.putBoolean("showOpenButton", showOpenButton);
        ReadDialogFragment fragment = new ReadDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
