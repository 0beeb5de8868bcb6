package unnamed;

/**
 * Carries out what was chosen in a VerseDetailsDialogFragment (its selectedAction and
 * selectedColor) once the dialog is dismissed.
 */
public interface VerseActionHost {

    void handleVerseAction(VerseDetailsDialogFragment dialog);
}
