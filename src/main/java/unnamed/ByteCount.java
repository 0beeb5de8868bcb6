package unnamed;

import kotlinx.coroutines.internal.ThreadSafeHeap;

/**
 * The count is mutable after construction.
 */
public final class ByteCount extends ThreadSafeHeap {
  public long count;

  /**
   * Set a count to {@code newCount}.
   */
  public ByteCount(long newCount) {
    this.count = newCount;
  }
}
