package unnamed;

/**
 * Marks the object that shows a translation's copyright when the copyright button of a
 * BibleTextView2 is tapped (see TranslationInfoDialogLauncher).
 */
public interface TranslationInfoClickListener {
}
