/*
 * Converts translation abbreviations of one to four printable ASCII characters to an int code and
 * back, and keeps one cached instance per code and per name. encode uppercases the name and packs
 * it one character per byte, with unused low bytes left zero. decode reads bytes from the top down
 * to the first zero. Each constructor runs one of these and then the other, so name and code stay
 * consistent. fromCode and fromName check their map first and register any new instance in both
 * maps.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;

public final class Abbreviation implements Parcelable {
    /**
     * Keyed by the uppercase name, while fromName looks up the string as given, so "sv" misses and
     * stores a new instance equal to the "SV" entry.
     */
    public static final HashMap byName;
    public static final HashMap byCode;
    public final String name;
    public final int code;
    public static final Parcelable.Creator<Abbreviation> CREATOR;
    /**
     * The translation the app brings along (assets usfm/sv): the one read until another is chosen.
     */
    public static final Abbreviation DEFAULT;

    /**
     * For example, code 0x53560000 yields "SV" and is cached under both keys. A code that decode
     * rejects throws IllegalArgumentException before anything is cached.
     */
    public static Abbreviation fromCode(int code) {
        var abbreviation = (Abbreviation) byCode.get(code);
        if (abbreviation == null) {
            abbreviation = new Abbreviation(code);
            byCode.put(abbreviation.code, abbreviation);
            byName.put(abbreviation.name, abbreviation);
        }

        return abbreviation;
    }

    public static Abbreviation fromName(String name) {
        var abbreviation = (Abbreviation) byName.get(name);
        if (abbreviation == null) {
            abbreviation = new Abbreviation(name);
            byCode.put(abbreviation.code, abbreviation);
            byName.put(abbreviation.name, abbreviation);
        }

        return abbreviation;
    }

    public static int encode(String name) {
        if (!isValid(name)) {
            throw new IllegalArgumentException("Invalid abbreviation! Abbreviations should have a length between 1-3 inclusive and may only contain printable ASCII characters.");
        } else {
            // Validation runs before uppercasing, and for printable ASCII uppercasing keeps the
            // length. For example, "sv" becomes "SV": 'S' (0x53) goes to the top byte and 'V'
            // (0x56) to the next, giving 0x53560000.
            char[] chars = name.toUpperCase(Locale.US).toCharArray();
            // Packs up to four characters into one int, the first character in the highest byte
            int upper = chars[0] << 24 & ~0xffffff | (chars.length > 1 ? chars[1] : '\0') << 16 & 0xff0000
                    | (chars.length > 2 ? chars[2] : '\0') << 8 & 0xff00;
            return (chars.length > 3 ? chars[3] : '\0') & 0xff | upper;
        }
    }

    public static boolean isValid(String name) {
        if (name.length() < 1 || name.length() > 4) {
            return false;
        }

        for (char c : name.toCharArray()) {
            if (c < ' ' || c > '~')
                return false;
        }

        return true;
    }

    public static String decode(int code) {
        byte[] bytes = new byte[]{
                (byte)(code >>> 24),
                (byte)(code >>> 16),
                (byte)(code >>> 8),
                (byte)code
        };

        int length = 0;

        // Counting stops at the first zero byte, so any later bytes are ignored. Code 0 gives
        // length 0 and throws.
        for (int index = 0; index < 4 && bytes[index] != 0; index++) {
            ++length;
        }

        if (length < 1) {
            throw new IllegalArgumentException("Invalid code length: " + length);
        } else {
            Charset charset = Charset.forName("US-ASCII");
            String result = new String(bytes, 0, length, charset).toUpperCase(Locale.US);
            // Bytes of 0x80 or more do not decode to printable ASCII, so they fail this check.
            if (!isValid(result)) {
                throw new IllegalArgumentException("Invalid abbreviation! Abbreviations should have a length between 1-3 inclusive and may only contain printable ASCII characters.");
            } else {
                return result;
            }
        }
    }

    /**
     * Equality and hashing use only the code, which the constructors keep in step with the name.
     */
    @Override
    public final int hashCode() {
        return this.code;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && Abbreviation.class == other.getClass()) {
            Abbreviation abbreviation1 = (Abbreviation)other;
            return this.code == abbreviation1.code;
        } else {
            return false;
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Only the code is written, so the reading side has just this int to rebuild the instance
        // from.
        dest.writeInt(this.code);
    }

    /**
     * Re-encoding normalizes the code: 0x53005600 decodes to "S" because decode stops at the zero
     * byte, and it is stored as 0x53000000.
     */
    public Abbreviation(int code) {
        this.name = decode(code);
        this.code = encode(this.name);
    }

    public Abbreviation(String name) {
        this.code = encode(name);
        this.name = decode(this.code);
    }

    static {
        // The maps must exist before DEFAULT is built, because fromName writes into them. Moving
        // them later would throw a NullPointerException during class loading.
        byName = new HashMap();
        byCode = new HashMap();
        CREATOR = new IndexedCreator(26);
        DEFAULT = fromName("SV");
    }
}
