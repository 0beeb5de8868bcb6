package unnamed;

/**
 * The count is mutable after construction.
 */
public final class ByteCount extends Value {
  public long count;

  /**
   * Set a count to {@code newCount}.
   */
  public ByteCount(long newCount) {
    this.count = newCount;
  }
}
