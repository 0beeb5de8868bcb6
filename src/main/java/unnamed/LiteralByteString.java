/*
 * A byte string backed by a whole byte array, starting at offset 0 and sized to the array length.
 * equals compares by content: first sizes, then the cached hashes when both are non-zero, then the
 * bytes one by one. For other kinds of ByteStringBase it hands the comparison to that object's
 * equals.
 */
package unnamed;

import java.util.Objects;

public class LiteralByteString extends ByteStringBase {
   public final byte[] bytes;

   public LiteralByteString(byte[] bytes) {
      Objects.requireNonNull(bytes);
      this.bytes = bytes;
   }

   @Override
   public final boolean equals(Object other) {
      if(other == this) {
         return true;
      }
      if(!(other instanceof ByteStringBase)) {
         return false;
      }
      // Strings of different sizes are never equal. Two empty strings are equal without reading
      // any bytes.
      if(this.size() != ((ByteStringBase)other).size()) {
         return false;
      }
      if(this.size() == 0) {
         return true;
      }
      if(other instanceof LiteralByteString) {
         LiteralByteString otherString = (LiteralByteString)other;
         int thisHash = this.hash;
         int otherHash = otherString.hash;
         // The hash shortcut is skipped when either cached hash is 0. Only two non-zero, differing
         // hashes prove the strings differ.
         if(thisHash != 0 && otherHash != 0 && thisHash != otherHash) {
            return false;
         }
         int length = this.size();
         if(length > otherString.size()) {
            throw new IllegalArgumentException("Length too large: " + length + this.size());
         }
         if(0 + length > otherString.size()) {
            throw new IllegalArgumentException("Ran off end of other: 0, " + length + ", " + otherString.size());
         }
         byte[] thisBytes = this.bytes;
         byte[] otherBytes = otherString.bytes;
         // Both arrays are walked from their own offsets. getOffsetIntoBytes is overridable, and
         // in this class it is 0 for both.
         int thisLimit = this.getOffsetIntoBytes() + length;
         int thisIndex = this.getOffsetIntoBytes();
         for(int otherIndex = otherString.getOffsetIntoBytes() + 0; thisIndex < thisLimit; ++otherIndex) {
            if(thisBytes[thisIndex] != otherBytes[otherIndex]) {
               return false;
            }
            ++thisIndex;
         }
         return true;
      }
      // Other kinds of ByteStringBase do the comparison themselves.
      return other.equals(this);
   }

   @Override
   public byte byteAt(int index) {
      // Reads straight from the array, so an index outside 0..size-1 throws
      // ArrayIndexOutOfBoundsException.
      return this.bytes[index];
   }

   public int getOffsetIntoBytes() {
      return 0;
   }

   @Override
   public byte internalByteAt(int index) {
      return this.bytes[index];
   }

   @Override
   public int size() {
      return this.bytes.length;
   }
}
