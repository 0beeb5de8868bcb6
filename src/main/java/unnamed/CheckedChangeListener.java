package unnamed;

/**
 * Marks the listener of a ToggleImageButton (the verse details dialog, which gets
 * onColorButtonChecked).
 */
public interface CheckedChangeListener {
}
