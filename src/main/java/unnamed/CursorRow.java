package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A note as stored in the notes table, with the Bible references of its bible_references rows.
 * An id of -1 marks a note that is not stored yet.
 */
public final class CursorRow {

    public long id = -1L;
    public String title = "";
    public String note = "";
    public Date creationDate;
    public Date editDate;
    public ArrayList<RangeSelection> references = new ArrayList<>();

    public CursorRow() {
        long now = System.currentTimeMillis();
        this.creationDate = new Date(now);
        this.editDate = new Date(now);
    }

    public CursorRow(long id, String note, String title, long creationDate, long editDate) {
        this.id = id;
        this.note = note;
        this.title = title;
        this.creationDate = new Date(creationDate);
        this.editDate = new Date(editDate);
    }

    public CursorRow(String note, String title, long creationDate, long editDate) {
        this(-1L, note, title, creationDate, editDate);
    }

    /**
     * Copies the fields; the reference list is copied too, so the copy can change it alone.
     */
    public CursorRow(CursorRow other) {
        this(other.id, other.note, other.title, other.creationDate.getTime(), other.editDate.getTime());
        this.references = new ArrayList<>(other.references);
    }

    public void setReferences(List<RangeSelection> references) {
        this.references = new ArrayList<>(references);
    }
}
