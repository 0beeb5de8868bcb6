/*
 * Event value that carries a note id; its equality, hash and string form all depend only on that
 * id.
 */
package unnamed;

public final class NoteAddedEvent extends NoteEvent {
  public final long id;

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder("NoteAdded(id=");
    builder.append(this.id);
    builder.append(')');
    return builder.toString();
  }

  public NoteAddedEvent(long id) {
    this.id = id;
  }

  @Override
  public final int hashCode() {
    long value = this.id;
    // Folds the 64-bit id into an int by XORing its high and low halves, matching Long.hashCode;
    // for example, id 5 hashes to 5.
    int hash = (int)(value ^ value >>> 32);
    return hash;
  }

  @Override
  public final boolean equals(Object other) {
    // The same instance is equal at once; otherwise both the type and the id must match.
    if (this != other) {
      if (!(other instanceof NoteAddedEvent)) {
        return false;
      }

      NoteAddedEvent event = (NoteAddedEvent)other;
      if (this.id != event.id) {
        return false;
      }
    }

    return true;
  }
}
