/*
 * Carries the id of a note. equals and hashCode compare only the id, so two events that differ
 * only in the inherited time are equal.
 */
package unnamed;

public final class NoteDeletedEvent extends NoteEvent {
  public final long id;

  public NoteDeletedEvent(long id) {
    this.id = id;
  }

  @Override
  public final String toString() {
    return "NoteDeleted(id=" + this.id + ')';
  }

  @Override
  public final int hashCode() {
    return Long.hashCode(this.id);
  }

  @Override
  public final boolean equals(Object other) {
    return this == other || other instanceof NoteDeletedEvent && this.id == ((NoteDeletedEvent) other).id;
  }
}
