package unnamed;

import androidx.appcompat.view.ActionMode;

/**
 * An activity that starts the action modes of its pages.
 */
public interface ActionModeHost {

    ActionMode startSupportActionMode(ActionMode.Callback callback);
}
