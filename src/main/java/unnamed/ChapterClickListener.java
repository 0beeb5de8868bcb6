package unnamed;

/**
 * Marks the listener a ChapterPickerView reports its taps to (see ChapterSelectHandler).
 */
public interface ChapterClickListener {
}
