/*
 * Holds the main screen's MaterialToolbar as the root view of its binding.
 */
package unnamed;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * The main screen's toolbar.
 */
public final class ToolbarBinding {

    public final MaterialToolbar root;

    public ToolbarBinding(MaterialToolbar root) {
        this.root = root;
    }
}
