package unnamed

/**
 * The note NoteActivity was opened for could not be read; NoteActivity closes on it.
 */
class NoteNotLoadedEvent : ToastEvent<String?>(null)
