package unnamed;

/**
 * Told when new text settings were saved by TextSettingsDialog.
 */
public interface OnTextSettingsAppliedListener {

    void applyTextPreferences();
}
