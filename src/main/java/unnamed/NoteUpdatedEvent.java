/*
 * Reports that the note with this id changed; equality, hash and text all depend on the id alone.
 */
package unnamed;

public final class NoteUpdatedEvent extends NoteEvent {
  public final long id;

  public NoteUpdatedEvent(long id) {
    this.id = id;
  }

  @Override
  public final String toString() {
    return "NoteUpdated(id=" + this.id + ')';
  }

  @Override
  public final int hashCode() {
    return Long.hashCode(this.id);
  }

  @Override
  public final boolean equals(Object other) {
    // The inherited time is ignored, so two updates of one note compare equal.
    return this == other || other instanceof NoteUpdatedEvent && this.id == ((NoteUpdatedEvent) other).id;
  }
}
