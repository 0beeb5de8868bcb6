/*
 * Models a verse range in one book that may cross chapters. The start chapter and verse are the
 * inherited start and end, and this class adds an inclusive end chapter and end verse. Ranges come
 * from a six-part semicolon string, a Parcel, another selection or explicit values, and the main
 * constructor, setStart and setEnd keep the end at or after the start. contains checks chapter and
 * verse bounds according to the kind of selection passed in, and toBase succeeds only within one
 * chapter.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A range of verses within one book of the Bible, which may span several chapters.
 */
public final class BibleLocationVerseRange extends RangeSelection {

	/**
	 * Expects exactly six semicolon-separated integers in the order toSerialString writes them:
	 * item code, book number, start chapter, start verse, end chapter, end verse. For example
	 * "3;1;2;5;4;7" gives chapter 2 verse 5 through chapter 4 verse 7. Any other part count yields
	 * null, and so does a non-numeric part, because NumberFormatException is an
	 * IllegalArgumentException.
	 */
	public static BibleLocationVerseRange fromString(final String bibleLocationRangeString) {
		if(bibleLocationRangeString == null) {return null;}
		final String[] parts = bibleLocationRangeString.split(";");

		try {
			int stringLength = parts.length;
			if (stringLength == 6) {
				Abbreviation item = Abbreviation.fromCode(Integer.parseInt(parts[0]));
				BibleBook type = BibleBook.fromNumber(Integer.parseInt(parts[1]));
                return new BibleLocationVerseRange(
						item,
						type,
						Integer.parseInt(parts[2]),
						Integer.parseInt(parts[3]),
						Integer.parseInt(parts[4]),
						Integer.parseInt(parts[5])
					);
			}
		} catch (IndexOutOfBoundsException e) { // do nothing
		} catch (IllegalArgumentException e) {} // ignore

		return null;
	}
	
	public static String toSerialString(final BibleLocationVerseRange bibleLocationRange) {
        return bibleLocationRange.item.code + ";"
             + bibleLocationRange.type.number + ";"
             + bibleLocationRange.start + ";"
             + bibleLocationRange.end + ";"
             + bibleLocationRange.endChapter + ";"
             + bibleLocationRange.endVerse;
	}

    /**
     * Chapter end of a range, Inclusive.
     */
    public int endChapter;

    /**
     * Verse end of a range, Inclusive.
     */
    public int endVerse;

    /**
     * Creates a range starting at verse 1 of the given chapter; the end is set to the start.
     */
    public BibleLocationVerseRange(final Abbreviation item, final BibleBook type, final int chapter) {
        super(item, type, chapter, 1);

        // After super receives the chapter and verse 1, its start and end are copied to the end
        // fields, so the range covers one position.
        this.endChapter = this.start;
        this.endVerse   = this.end;
    }
	
	/**
	 * Casting constructor. creates a BibleLocationVerseRange from a RangeSelection
	 */
    public BibleLocationVerseRange(final RangeSelection selection) {
        // The selection's start chapter and verse are reused as the end, so the result covers only
        // that one position.
        this(selection.item, selection.type, selection.start, selection.end, selection.start, selection.end);
    }

    public BibleLocationVerseRange(final Parcel in) {
        super(in);

        this.endChapter = in.readInt();
        this.endVerse   = in.readInt();
    }

    /**
     * Construct a BibleLocationRange from snippets. 
     * 
     * @param item  version identification
     * @param type  bible book
     * @param start chapter number
     * @param end   verse number
     * @param endChapter last chapter of location
     * @param endVerse   last verse of location
     */
    public BibleLocationVerseRange(
    		final Abbreviation item,
    		final BibleBook    type,
    		final int          start,
    		final int          end,
    				  int          endChapter,
    		final int          endVerse
			) {
        super(item, type, start, end);

        // End values pass through clamp, then are pulled forward so the range never ends before it
        // starts. For example, start 3:10 with end 2:5 becomes end chapter 3, and since the
        // chapters now match, the end verse becomes 10.
        this.endVerse   = RangeSelection.clamp(endVerse);
        this.endChapter = RangeSelection.clamp(endChapter);
        
        if(this.endChapter < start){
        	this.endChapter = start;
        }
        
        if(this.endChapter == start){
        	if(this.endVerse < end){
            	this.endVerse = end;
        	}
        }
    }

    @Override
	public boolean equals(final Object object) {
    	// Base fields must match first; the end chapter and verse are compared only after that.
    	if(!super.equals(object)){
    		return false;
    	}
    	if (!(object instanceof BibleLocationVerseRange)) {
            return false;
        }
    	
    	final BibleLocationVerseRange ref = (BibleLocationVerseRange)object;

    	return
			   (ref.endChapter == endChapter)
			&& (ref.endVerse   == endVerse)
		;
    }

    @Override
    public BibleLocationVerseRange withItem(final Abbreviation item) {
        return new BibleLocationVerseRange(item, type, start, end, endChapter, endVerse);
    }

    @Override
	public void setStart(int start){
    	// Moving the start past the end chapter drags the end chapter along, while endVerse is
    	// left as it is.
    	super.setStart(start);
    	if(start > endChapter){
    		endChapter = start;
    	}
    }

    @Override
	public void setEnd(int end){
    	super.setEnd(end);
    	// A later start verse can overtake the end verse only when both are in the same chapter,
    	// so only then is the end verse raised.
    	if((this.start == this.endChapter) && (end > this.endVerse)){
    		this.endVerse = end;
    	}
    }

    /**
     * Convert to Base class. This only works if the chapters are the same.
     */
    @Override
	public VerseSpan toBase() {
		if(this.start == this.endChapter){
			return super.toBase();
		}
		else{
			throw new IllegalStateException(
				"BibleLocationRange cannot be represented as BibleLocationVerseRange because start-chapter "
				+ this.start
				+ " is not equal to end-chapter "
				+ this.endChapter 
				+ "."
			);
		}
	}

    @Override
	public boolean contains(RangeSelection selection){
    	// Item and type are compared by reference, and a different item or book is never
    	// contained.
    	if(		(selection.item != this.item)
    		||	(selection.type != this.type)){
    		return false;
    	}
    	
    	// The other range must sit within this range's chapters, and verses are compared only on a
    	// shared boundary chapter. With this = 2:5-4:7, 3:1-4:7 is contained but 2:4-3:1 is not.
    	if(selection instanceof BibleLocationVerseRange){
    		//special handling of end verse.
    		BibleLocationVerseRange blvr = (BibleLocationVerseRange)selection;
    		
    		if(		(selection.start < this.start)
				||	(blvr.endChapter > this.endChapter)
			){
    			return false;
    		}
    		
    		if(selection.start == this.start){
    			if(selection.end < this.end){
    				return false;
    			}
    		}
    		if(blvr.endChapter == this.endChapter){
    			if(blvr.endVerse > this.endVerse){
    				return false;
    			}
    		}
    	}
    	else if(selection instanceof VerseSpan){
            //special handling of end verse.
            VerseSpan span = (VerseSpan)selection;

            // For a span, the start chapter must fall within this range, and its start verse is
            // checked on the first chapter. On the last chapter, maxEnd stands in for the end
            // verse.
            if(		(selection.start < this.start)
                ||	(selection.start > this.endChapter)
                    ){
                return false;
            }

            if(selection.start == this.start){
                if(selection.end < this.end){
                    return false;
                }
            }
            if(selection.start == this.endChapter){
                if(span.maxEnd > this.endVerse){
                    return false;
                }
            }
    	}
    	else{
    		// Any other selection is treated as a single chapter and verse checked against both
    		// bounds. With this = 2:5-4:7, 4:3 passes but 4:8 fails.
    		if(		(selection.start < this.start)
				||	(selection.start > this.endChapter)
				){
            		return false;
            	}
    		
    		if(selection.start == this.start){
    			if(selection.end < this.end){
    				return false;
    			}
    		}
    		if(selection.start == this.endChapter){
    			if(selection.end > this.endVerse){
    				return false;
    			}
    		}
    	}
    	
		return true;
    }

    /**
     * Difference from superclass: appends " - endChapter: endVerse".
     */
    @Override
    public String toString() {
        // With an end of 4:7, this appends " - 4: 7" to the base text.
        return		super.toString()
		        +	" - "
				+	this.endChapter
				+	": "
				+	this.endVerse
		;
    }
    
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Base fields are written first, so the Parcel constructor reads them back in the same
        // order before the two end values.
        super.writeToParcel(out, flags);

        out.writeInt(this.endChapter);
        out.writeInt(this.endVerse);
    }
    
    public static final Parcelable.Creator<BibleLocationVerseRange> CREATOR = new IndexedCreator(24);
}
