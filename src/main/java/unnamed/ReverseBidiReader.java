/*
 * Walks a text backward one code point at a time and returns each code point's bidirectional
 * class. The class is looked up in a table for characters below U+0700 and asked of Character for
 * all others. The caller sets index and then calls previousDirectionality repeatedly, each call
 * moving index back.
 */
package unnamed;

public final class ReverseBidiReader {
   // Cached directionality of all characters below U+0700.
   public static final byte[] LATIN1_DIRECTIONS = new byte[1792];
   public final CharSequence text;
   public final int length;
   /**
    * Must be greater than zero before each read, because the read uses the character at index - 1.
    */
   public int index;
   /**
    * Holds the last char unit read; for a surrogate pair this is the low surrogate.
    */
   public char lastChar;

   static {
      for (int i = 0; i < 1792; i++) {
         LATIN1_DIRECTIONS[i] = Character.getDirectionality(i);
      }
   }

   public ReverseBidiReader(CharSequence text) {
      this.text = text;
      this.length = this.text.length();
   }

   public final byte previousDirectionality() {
      byte value;
      // A low surrogate makes the read take the whole code point. For a valid pair, index moves
      // back by 2; for an unpaired low surrogate, codePointBefore returns the surrogate itself and
      // index moves back by 1.
      if (Character.isLowSurrogate(this.lastChar = this.text.charAt(this.index - 1))) {
         int codePoint = Character.codePointBefore(this.text, this.index);
         this.index -= Character.charCount(codePoint);
         value = Character.getDirectionality(codePoint);
      } else{
         --this.index;
         int ch = this.lastChar;
         // 1792 is 0x700, the size of the cached table.
         if (ch < 1792) {
            value = LATIN1_DIRECTIONS[ch];
         } else {
            value = Character.getDirectionality(ch);
         }
      }

      return value;
   }
}
