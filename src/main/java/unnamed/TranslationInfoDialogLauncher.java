package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Shows the translation information dialog in the fragment's child fragment manager.
 */
public final class TranslationInfoDialogLauncher implements TranslationInfoClickListener {

    public final Fragment fragment;

    public TranslationInfoDialogLauncher(Fragment fragment) {
        this.fragment = fragment;
    }
}
