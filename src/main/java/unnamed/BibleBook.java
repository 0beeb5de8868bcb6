/*
 * Enumerates the books of a bible, each with a book number, a three-character code and a string
 * resource for its display name. The static BY_NUMBER map is filled once from values() and backs
 * fromNumber, which turns a stored number back into a constant and rejects numbers no book uses.
 * Display names are fetched lazily through a Context and cached on each constant. Parcels carry
 * the constant's ordinal rather than its number. CANONICAL_BOOKS lists the books numbered 1 to 67
 * in number order and leaves out the higher-numbered books.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import org.syretra.app.teloz.R;

/**
 * An enum defining relevant infomation about the books in a bible.
 *
 */
public enum BibleBook implements Parcelable {
	// number, three-character code and name resource of each book

	GENISIS(1,"GEN", R.string.GENISIS),
	EXODUS(2, "EXO", R.string.EXODUS),
	LEVITICUS(3, "LEV", R.string.LEVITICUS),
	NUMBERS(4, "NUM", R.string.NUMBERS),
	DEUTERONOMY(5, "DEU", R.string.DEUTERONOMY),
	JOSHUA(6, "JOS", R.string.JOSHUA),
	JUDGES(7, "JDG", R.string.JUDGES),
	RUTH(8, "RUT", R.string.RUTH),
	SAMUEL_1(9, "1SA", R.string.SAMUEL_1),
	SAMUEL_2(10, "2SA", R.string.SAMUEL_2),
	KINGS_1(11, "1KI", R.string.KINGS_1),
	KINGS_2(12, "2KI", R.string.KINGS_2),
	CHRONICLES_1(13, "1CH", R.string.CHRONICLES_1),
	CHRONICLES_2(14, "2CH", R.string.CHRONICLES_2),
	EZRA(15, "EZR", R.string.EZRA),
	NEHEMIAH(16, "NEH", R.string.NEHEMIAH),
	ESTHER(17, "EST", R.string.ESTHER),
	JOB(18, "JOB", R.string.JOB),
	PSALMS(19, "PSA", R.string.PSALMS),
	PROVERBS(20, "PRO", R.string.PROVERBS),
	ECCLESIASTES(21, "ECC", R.string.ECCLESIASTES),
	SONG_OF_SONGS(22, "SNG", R.string.SONG_OF_SONGS),
	ISAIAH(23, "ISA", R.string.ISAIAH),
	JEREMIAH(24, "JER", R.string.JEREMIAH),
	LAMENTATIONS(25, "LAM", R.string.LAMENTATIONS),
	EZEKIEL(26, "EZK", R.string.EZEKIEL),
	DANIEL(27, "DAN", R.string.DANIEL),
	HOSEA(28, "HOS", R.string.HOSEA),
	JOEL(29,"JOL", R.string.JOEL),
	AMOS(30, "AMO", R.string.AMOS),
	OBADIAH(31, "OBA", R.string.OBADIAH),
	JONAH(32, "JON", R.string.JONAH),
	MICAH(33, "MIC", R.string.MICAH),
	NAHUM(34, "NAM", R.string.NAHUM),
	HABAKKUK(35, "HAB", R.string.HABAKKUK),
	ZEPHANIAH(36, "ZEP", R.string.ZEPHANIAH),
	HAGAI(37, "HAG", R.string.HAGAI),
	ZACHARIA(38, "ZEC", R.string.ZACHARIA),
	MALACHI(39, "MAL", R.string.MALACHI),
	/**
	 * Numbering jumps from 39 to 41 here, so book numbers are not contiguous and cannot serve as
	 * array indexes.
	 */
	MATTHEW(41, "MAT", R.string.MATTHEW),
	MARK(42, "MRK", R.string.MARK),
	LUKE(43, "LUK", R.string.LUKE),
	JOHN(44, "JHN", R.string.JOHN),
	ACTS(45, "ACT", R.string.ACTS),
	ROMANS(46, "ROM", R.string.ROMANS),
	CORINTHIANS_1(47, "1CO", R.string.CORINTHIANS_1),
	CORINTHIANS_2(48, "2CO", R.string.CORINTHIANS_2),
	GALATIANS(49, "GAL", R.string.GALATIANS),
	EPHESIANS(50, "EPH", R.string.EPHESIANS),
	PHILIPPIANS(51, "PHP", R.string.PHILIPPIANS),
	COLOSSIANS(52, "COL", R.string.COLOSSIANS),
	THESSALONIANS_1(53, "1TH", R.string.THESSALONIANS_1),
	THESSALONIANS_2(54, "2TH", R.string.THESSALONIANS_2),
	TIMOTHY_1(55, "1TI", R.string.TIMOTHY_1),
	TIMOTHY_2(56, "2TI", R.string.TIMOTHY_2),
	TITUS(57, "TIT", R.string.TITUS),
	PHILEMON(58, "PHM", R.string.PHILEMON),
	HEBREWS(59, "HEB", R.string.HEBREWS),
	JAMES(60, "JAS", R.string.JAMES),
	PETER_1(61, "1PE", R.string.PETER_1),
	PETER_2(62, "2PE", R.string.PETER_2),
	JOHN_1(63, "1JN", R.string.JOHN_1),
	JOHN_2(64, "2JN", R.string.JOHN_2),
	JOHN_3(65, "3JN", R.string.JOHN_3),
	JUDE(66, "JUD", R.string.JUDE),
	REVELATION(67, "REV", R.string.REVELATION),

	/**
	 * The books from here on are not in CANONICAL_BOOKS, and their numbers skip 74, 80 and 81.
	 */
	TOBIT(68, "TOB", R.string.TOBIT),
	JUDITH(69, "JDT", R.string.JUDITH),
	ESTHER_GREEK(70, "ESG", R.string.ESTHER_GREEK),
	WISDOM_OF_SOLOMON(71, "WIS", R.string.WISDOM_OF_SOLOMON),
	SIRACH(72, "SIR", R.string.SIRACH),
	BARUCH(73, "BAR", R.string.BARUCH),

	SONG_OF_THE_3_YOUNG_MEN(75, "S3Y", R.string.SONG_OF_THE_3_YOUNG_MEN),
	SUSANNA(76, "SUS", R.string.SUSANNA),
	BEL_AND_THE_DRAGON(77, "BEL", R.string.BEL_AND_THE_DRAGON),
	MACCABEES_1(78, "1MA", R.string.MACCABEES_1),
	MACCABEES_2(79, "2MA", R.string.MACCABEES_2),

	ESDRAS_1_GREEK(82, "1ES", R.string.ESDRAS_1_GREEK),
	ESDRAS_2_LATIN(83, "2ES", R.string.ESDRAS_2_LATIN),
	PRAYER_OF_MANASSEH(84, "MAN", R.string.PRAYER_OF_MANASSEH);

	/**
	 * Three-character code of this bible book
	 */
	public final String abbreviation;

	/**
	 * Unique identifier for this type of book
	 */
	public final int number;

    /**
     * String resource id that getLocalizedName passes to Context.getString.
     */
    public final int nameResId;

    /**
     * Mapping of number to a {@link BibleBook} used for faster lookups.
     *
     */
    public static final SparseArray<BibleBook> BY_NUMBER = new SparseArray<>(BibleBook.values().length);
    static {
		// Enum constants are created before this static block runs, so values() is complete here.
		// Each number appears only once, so no entry overwrites another.
		for (BibleBook v : BibleBook.values()) {
	    	BY_NUMBER.put(v.number, v);
		}
	}

	/**
	 * Constant-time lookup through BY_NUMBER. For example, 41 gives MATTHEW, while 40, which no
	 * book uses, throws IllegalArgumentException instead of returning null.
	 */
	public static BibleBook fromNumber(int number) {
        BibleBook result = BY_NUMBER.get(number);
        if(result == null) {
            throw new IllegalArgumentException(String.format("Invalid Biblebook number %s", number));
        }
        return result;
    }

	/**
	 * Cache for containing the localized name of this BibleBook which also functions as a toggle
	 * indicating if the cache is initialized.
	 */
	public String localizedName = null;

	/**
	 * Note the argument order: book number first, then the code, then the name resource.
	 */
	BibleBook(int includedOfBook, String shortPascalName, int nameStringResourceId) {
		this.abbreviation = shortPascalName;
		this.number = includedOfBook;
		this.nameResId = nameStringResourceId;
	}

	/**
	 * Synchronized on the constant, so concurrent first calls resolve the name only once. After
	 * that the cached string is returned whatever Context is passed, so a later locale change does
	 * not reach this constant.
	 */
	public synchronized String getLocalizedName(Context context) {
	    if(localizedName == null) {
	        localizedName = context.getString(nameResId);
        }
        return localizedName;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(@NonNull Parcel dest, int flags) {
		// Only the ordinal is written, and it depends on declaration order. Inserting or
		// reordering constants therefore changes what an already written parcel means.
		dest.writeInt(this.ordinal());
	}

	public static final Parcelable.Creator<BibleBook> CREATOR = new IndexedCreator(17);

	/**
	 * Complete list of all canonical books in the bible
	 */
	public static final BibleBook[] CANONICAL_BOOKS = new BibleBook[] {
			// old testament
			GENISIS,
			EXODUS,
			LEVITICUS,
			NUMBERS,
			DEUTERONOMY,
			JOSHUA,
			JUDGES,
			RUTH,
			SAMUEL_1,
			SAMUEL_2,
			KINGS_1,
			KINGS_2,
			CHRONICLES_1,
			CHRONICLES_2,
			EZRA,
			NEHEMIAH,
			ESTHER,
			JOB,
			PSALMS,
			PROVERBS,
			ECCLESIASTES,
			SONG_OF_SONGS,
			ISAIAH,
			JEREMIAH,
			LAMENTATIONS,
			EZEKIEL,
			DANIEL,
			HOSEA,
			JOEL,
			AMOS,
			OBADIAH,
			JONAH,
			MICAH,
			NAHUM,
			HABAKKUK,
			ZEPHANIAH,
			HAGAI,
			ZACHARIA,
			MALACHI,
			// new testament:
			MATTHEW,
			MARK,
			LUKE,
			JOHN,
			ACTS,
			ROMANS,
			CORINTHIANS_1,
			CORINTHIANS_2,
			GALATIANS,
			EPHESIANS,
			PHILIPPIANS,
			COLOSSIANS,
			THESSALONIANS_1,
			THESSALONIANS_2,
			TIMOTHY_1,
			TIMOTHY_2,
			TITUS,
			PHILEMON,
			HEBREWS,
			JAMES,
			PETER_1,
			PETER_2,
			JOHN_1,
			JOHN_2,
			JOHN_3,
			JUDE,
			REVELATION
	};

} // end of enum
