/*
 * Base type for the app's dialog fragments. Its nested Builder collects string resource ids for
 * the title, message and buttons in one Bundle. It then hands that Bundle to a new
 * MessageDialogFragment as its arguments and shows the dialog.
 */
package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's dialogs. Its Builder makes a MessageDialogFragment from string resources.
 */
public abstract class BaseDialogFragment extends AppCompatDialogFragment {

    public static final class Builder {

        /**
         * Filled by the constructors and the button setters. A button whose setter is never called
         * leaves its key absent from the bundle.
         */
        private final Bundle arguments = new Bundle();

        public Builder(int title) {
            arguments.putInt("title", title);
        }

        public Builder(int title, int message) {
            // Delegates to the one-argument constructor, so the title is stored under "title"
            // first.
            this(title);
            arguments.putInt("message", message);
        }

        public Builder positive(int text) {
            arguments.putInt("positiveButton", text);
            return this;
        }

        public Builder negative(int text) {
            arguments.putInt("negativeButton", text);
            return this;
        }

        public Builder neutral(int text) {
            arguments.putInt("neutralButton", text);
            return this;
        }

        public MessageDialogFragment createAndShow(FragmentManager fragmentManager, String tag) {
            MessageDialogFragment dialog = new MessageDialogFragment();
            dialog.setArguments(arguments);
            // Shows the dialog through the given fragment manager under the given tag, which can
            // be used to find it again.
            dialog.show(fragmentManager, tag);
            return dialog;
        }
    }
}
