/*
 * A closed range of ints from first to last with step 1. Any range whose first is greater than its
 * last counts as empty.
 */
package unnamed;

public final class IntRange extends IntProgression {
   public static final CompanionHolder Companion = new CompanionHolder(null, 15);
   /**
    * Uses 1..0 because first greater than last makes the range empty.
    */
   public static final IntRange EMPTY = new IntRange(1, 0);

   public IntRange(int first, int last) {
      super(first, last, 1);
   }

   @Override  // unnamed.IntProgression
   public final boolean equals(Object other) {
      if(other instanceof IntRange) {
         // Empty ranges are all equal whatever their bounds, so 5..2 equals 1..0. Otherwise both
         // bounds must match.
         if(!this.isEmpty() || !((IntRange)other).isEmpty()) {
            int first = this.first;
            IntProgression progression = (IntRange)other;
            if(first != progression.first) {
               return false;
            }
            if(this.last != progression.last) {
               return false;
            }
         }
         return true;
      }
      return false;
   }

   @Override  // unnamed.IntProgression
   public final int hashCode() {
      // Every empty range hashes to -1 so that hashing agrees with equals. For 2..5 the hash is
      // 2*31+5 = 67.
      return this.isEmpty() ? -1 : this.first * 0x1F + this.last;
   }

   @Override  // unnamed.IntProgression
   public final boolean isEmpty() {
      return this.first > this.last;
   }

   @Override  // unnamed.IntProgression
   public final String toString() {
      return this.first + ".." + this.last;
   }
}
