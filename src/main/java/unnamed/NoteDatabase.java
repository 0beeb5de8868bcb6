/*
 * Keeps notes, the verse references attached to them and bookmarks in one SQLite database, and
 * moves older schemas forward to the current one. onCreate builds the current tables and the
 * triggers that raise a version counter whenever a note, its references or a bookmark change, and
 * onUpgrade replays schema steps from the stored version onward. References and bookmarks are
 * matched on four columns, translation, book, chapter and vers, which every method here fills from
 * the same RangeSelection fields. Multi-row writes for notes and references run inside
 * transactions on getDatabase(), so an early return without marking success rolls back the whole
 * batch.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import kotlin.text.StringsKt;
import org.syretra.app.teloz.R;
import org.syretra.teloz.models.Bookmark;

public final class NoteDatabase extends DatabaseHelper {

	/**
	 * Flag value written by every note insert and save here; getAllNotes lists only rows whose
	 * flags equal this value.
	 */
	public static final int NO_FLAGS = 0;


	/**
	 * Schema version 13 is passed on; onUpgrade has steps for stored versions 5 through 12.
	 */
	public NoteDatabase(Context context) {
		super(context, "ugbible.db", 13);
	}

	
	/**
	 * Builds the current schema directly, so a fresh install never runs the onUpgrade steps.
	 */
	@Override
	public final synchronized void onCreate(SQLiteDatabase db) {

		db.execSQL("CREATE TABLE IF NOT EXISTS bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, translation INTEGER, book INTEGER, chapter INTEGER, vers INTEGER, color INTEGER, labels TEXT, text TEXT, version INTEGER DEFAULT 1 NOT NULL);");
		// The WHEN test lets the trigger run only when the update left version unchanged; its own
		// UPDATE changes version, so a nested run of the trigger would fail that test instead of
		// looping.
		db.execSQL("CREATE TRIGGER on_bookmark_update_increment_bookmark_version AFTER UPDATE ON bookmarks WHEN NEW.version = OLD.version BEGIN UPDATE bookmarks SET version = version + 1 WHERE _id = NEW._id;END;");

		db.execSQL("CREATE TABLE IF NOT EXISTS notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR, note TEXT, creationdate INTEGER, editdate INTEGER, flags INTEGER DEFAULT 0 NOT NULL, version INTEGER DEFAULT 1 NOT NULL);");
		// The unique key leaves out translation, so a second reference to the same verse of the
		// same note in another translation is dropped by ON CONFLICT IGNORE.
		db.execSQL("CREATE TABLE IF NOT EXISTS bible_references (_id INTEGER PRIMARY KEY AUTOINCREMENT, note_id INTEGER, translation INTEGER, book INTEGER, chapter INTEGER, vers INTEGER, FOREIGN KEY (note_id) REFERENCES notes(_id) ON DELETE CASCADE, UNIQUE (note_id, book, chapter, vers) ON CONFLICT IGNORE);");
		db.execSQL("CREATE TRIGGER on_note_update_increment_notes_version AFTER UPDATE ON notes WHEN NEW.version = OLD.version BEGIN UPDATE notes SET version = version + 1 WHERE _id = NEW._id;END;");
		// Adding or removing a reference counts as a change to its note, so the note's version
		// goes up even though the notes row itself was not touched.
		db.execSQL("CREATE TRIGGER on_reference_delete_increment_notes_version AFTER DELETE ON bible_references BEGIN UPDATE notes SET version = version + 1 WHERE _id = OLD.note_id;END;");
		db.execSQL("CREATE TRIGGER on_reference_insert_increment_notes_version AFTER INSERT ON bible_references BEGIN UPDATE notes SET version = version + 1 WHERE _id = NEW.note_id;END;");

		// Runs on the same db handed to onCreate, since getDatabase() may not be usable while the
		// database is still being created.
		this.insertDefaultNote(db);
	}


	/**
	 * Inserts the first default note
	 */
	public final void insertDefaultNote(SQLiteDatabase db){

		long now = Calendar.getInstance().getTimeInMillis();

		ContentValues values = new ContentValues();
		// The fixed _id of 1 is safe only on the empty table onCreate has just made.
		values.put("_id", 1L);
		values.put("title", context.getString(R.string.note_default_first_note_title));
		values.put("note", context.getString(R.string.note_default_first_note_text));
		values.put("creationdate", now);
		values.put("editdate", now);
		values.put("flags", NO_FLAGS);

		db.insert("notes", null, values);
	}


	/**
	 * try to upgrade the database step by step
	 * WARNING: fall through is intended !!
	 */
	@Override
	public final synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Each case falls into the next until the break after case 12. For example, oldVersion 11
		// adds the version columns and triggers, then the translation columns.
		switch (oldVersion) {
			// Placement of default does not matter in a switch: versions 5 to 12 still reach their
			// case, and any other value throws.
			default: throw new IllegalStateException("onUpgrade() with unknown oldVersion " + oldVersion);
			case 5:
				db.execSQL("ALTER TABLE bookmarks ADD COLUMN labels TEXT DEFAULT ''");
			case 6:
				db.execSQL("DROP TABLE IF EXISTS notes_tmp");
				// Rebuilds notes by rename, create and copy; SELECT * only works because notes_tmp
				// has the same five columns in the same order.
				db.execSQL("ALTER TABLE notes RENAME TO notes_tmp");
				db.execSQL("CREATE TABLE IF NOT EXISTS notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR, note TEXT, creationdate INTEGER, editdate INTEGER);");
				// copy old data
				db.execSQL("INSERT INTO notes SELECT * FROM notes_tmp");
				db.execSQL("DROP TABLE IF EXISTS notes_tmp");
			case 7:
			// Versions 7 and 8 share one step that recreates both tables empty, so existing
			// references and bookmarks are not carried over.
			case 8:
				db.execSQL("DROP TABLE IF EXISTS bible_references");
				db.execSQL("CREATE TABLE IF NOT EXISTS bible_references (_id INTEGER PRIMARY KEY AUTOINCREMENT, note_id INTEGER, book INTEGER, chapter INTEGER, vers INTEGER);");
				db.execSQL("DROP TABLE IF EXISTS bookmarks");
				db.execSQL("CREATE TABLE IF NOT EXISTS bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, book INTEGER, chapter INTEGER, vers INTEGER, color INTEGER, labels TEXT, text TEXT);");
			case 9:
				db.execSQL("DROP TABLE IF EXISTS bible_references_tmp");
				db.execSQL("ALTER TABLE bible_references RENAME TO bible_references_tmp");
				// Copying into the new table with its UNIQUE ON CONFLICT IGNORE key silently drops
				// rows that repeat note_id, book, chapter and vers.
				db.execSQL("CREATE TABLE IF NOT EXISTS bible_references (_id INTEGER PRIMARY KEY AUTOINCREMENT, note_id INTEGER, book INTEGER, chapter INTEGER, vers INTEGER, FOREIGN KEY (note_id) REFERENCES notes(_id) ON DELETE CASCADE, UNIQUE (note_id, book, chapter, vers) ON CONFLICT IGNORE);");
				// copy old data
				db.execSQL("INSERT INTO bible_references SELECT * FROM bible_references_tmp");
			case 10:
				db.execSQL("DROP TABLE IF EXISTS search_history;");
				// Clears the bible_references_tmp that case 9 leaves behind before renaming again.
				db.execSQL("DROP TABLE IF EXISTS bible_references_tmp");
				db.execSQL("ALTER TABLE bible_references RENAME TO bible_references_tmp");
				db.execSQL("CREATE TABLE IF NOT EXISTS bible_references (_id INTEGER PRIMARY KEY AUTOINCREMENT, note_id INTEGER, book INTEGER, chapter INTEGER, vers INTEGER, FOREIGN KEY (note_id) REFERENCES notes(_id) ON DELETE CASCADE, UNIQUE (note_id, book, chapter, vers) ON CONFLICT IGNORE);");
				// copy old data
				db.execSQL("INSERT INTO bible_references SELECT * FROM bible_references_tmp");

				// Existing notes get flags 0, so getAllNotes keeps listing them.
				db.execSQL("ALTER TABLE notes ADD flags INTEGER DEFAULT 0 NOT NULL;");

			case 11:
				// Existing rows get version 1 from the column default; the triggers match those
				// created in onCreate.
				db.execSQL("ALTER TABLE bookmarks ADD version INTEGER DEFAULT 1 NOT NULL;");
				db.execSQL("CREATE TRIGGER on_bookmark_update_increment_bookmark_version AFTER UPDATE ON bookmarks WHEN NEW.version = OLD.version BEGIN UPDATE bookmarks SET version = version + 1 WHERE _id = NEW._id;END;");

				db.execSQL("ALTER TABLE notes ADD version INTEGER DEFAULT 1 NOT NULL;");
				db.execSQL("CREATE TRIGGER on_note_update_increment_notes_version AFTER UPDATE ON notes WHEN NEW.version = OLD.version BEGIN UPDATE notes SET version = version + 1 WHERE _id = NEW._id;END;");
				db.execSQL("CREATE TRIGGER on_reference_delete_increment_notes_version AFTER DELETE ON bible_references BEGIN UPDATE notes SET version = version + 1 WHERE _id = OLD.note_id;END;");
				db.execSQL("CREATE TRIGGER on_reference_insert_increment_notes_version AFTER INSERT ON bible_references BEGIN UPDATE notes SET version = version + 1 WHERE _id = NEW.note_id;END;");

			case 12:
				db.execSQL("ALTER TABLE bookmarks ADD translation INTEGER;");
				// Rows written before this column existed get the fixed code 1337, since queries
				// here compare translation and would not match NULL.
				db.execSQL("UPDATE bookmarks SET translation=1337 WHERE translation IS NULL;");
				db.execSQL("ALTER TABLE bible_references ADD translation INTEGER;");
				db.execSQL("UPDATE bible_references SET translation=1337 WHERE translation IS NULL;");
				break;
		}
	}


	/**
	 * True when any note holds a reference with these four values.
	 */
	public final synchronized boolean referenceExists(RangeSelection selection) {

		String[] selectionArgs = {
			""+selection.item.code,
			""+selection.type.number,
			""+selection.start,
			""+selection.end,
		};
		Cursor cursor = getDatabase().rawQuery("SELECT * FROM bible_references  WHERE translation=? AND book=? AND chapter=? AND vers=?", selectionArgs);
			// Only the first row is needed; the cursor is closed on both branches before
			// returning.
			if(cursor.moveToFirst()){
				cursor.close();
				return true;
			}
		else
			cursor.close();

		return false;
	}


	/**
	 * Uses SELECT 1 with LIMIT 1, so the count is 0 or 1 and no note columns are read.
	 */
	public final boolean noteExists(long noteId) {
		SQLiteDatabase db = getDatabase();

		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT 1 FROM notes WHERE _id=? LIMIT 1", new String[]{""+noteId});
			return cursor.getCount() != 0;

		} finally {
			if(cursor != null)
				cursor.close();
		}
	}


	/**
	 * @return -2 when all references were added, -200 on error
	 */
	public final synchronized int addReferences(long noteId, RangeSelection... references){
		// insertReference writes inside this transaction, so all references are added or none are.
		getDatabase().beginTransaction();

		try {
			for (RangeSelection ref : references) {
				// Returning before setTransactionSuccessful makes endTransaction in finally roll
				// back the references already inserted.
				if(!insertReference(noteId, ref))
					return -200;
			}
			getDatabase().setTransactionSuccessful();

		} catch (SQLiteConstraintException e){
			return -200;
		} finally {
			getDatabase().endTransaction();
		}

		return -2;
	}



	/**
	 * An empty call returns true without touching the database.
	 */
	public final boolean deleteNotes(Long... ids) {
		SQLiteDatabase db = getDatabase();

		if(ids.length==0)
			return true;

		try {
			int rowcount = db.delete("notes", "_id IN(" + DbUtil.joinIds(ids) + ")", null);
			// Success needs one deleted row per argument. For ids {1, 2, 2} at most two rows go,
			// so the result is false even though both notes are removed.
			if(rowcount==ids.length)
				return true;
		} catch (SQLException e){
			e.printStackTrace();
		}

		return false;
	}


	/**
	 * Inserts a note together with its references
	 * @param note The note to save
	 * @return the ID of the inserted note. -1 for error
	 */
	public final long insertNote(CursorRow note) {

		try {
			// The note and its references go in as one unit.
			getDatabase().beginTransaction();

			ContentValues note_values = new ContentValues();
			note_values.put("title", note.title);
			note_values.put("note", note.note);
			note_values.put("creationdate", note.creationDate.getTime());
			note_values.put("editdate", note.editDate.getTime());
			note_values.put("flags", NO_FLAGS);

			long noteId = getDatabase().insert("notes", null, note_values);
			// Both early -1 returns skip setTransactionSuccessful, so the note row is rolled back
			// along with any references.
			if (noteId == -1)
				return -1;

			for (RangeSelection ref : note.references) {
				Objects.toString(ref);
				ContentValues ref_values = new ContentValues();
				ref_values.put("note_id", noteId);
				ref_values.put("translation", ref.item.code);
				ref_values.put("book", ref.type.number);
				ref_values.put("chapter", ref.start);
				ref_values.put("vers", ref.end);

				// insertOrThrow raises SQLException instead of only returning -1; the catch below
				// logs it and the method falls through to -1 with a rollback.
				long ref_id = getDatabase().insertOrThrow("bible_references", null, ref_values);
				if (ref_id == -1) {
					ref.toString();
					return -1;
				}
			}

			getDatabase().setTransactionSuccessful();
			return noteId;

		} catch (SQLException e){
			e.printStackTrace();

		} finally {
			getDatabase().endTransaction();
		}

		return -1;
	}


	/**
	 * Columns map as translation=item.code, book=type.number, chapter=start, vers=end. Every query
	 * here uses the same mapping.
	 */
	public final synchronized boolean insertReference(long noteId, RangeSelection ref) {
		ContentValues ref_values = new ContentValues();
		ref_values.put("note_id", noteId);
		ref_values.put("translation", ref.item.code);
		ref_values.put("book", ref.type.number);
		ref_values.put("chapter", ref.start);
		ref_values.put("vers", ref.end);

		// Starts no transaction of its own, so inside addReferences it joins the caller's
		// transaction.
		long ref_id = getDatabase().insert("bible_references", null, ref_values);
		return ref_id != -1;
	}


	public final synchronized List getAllNotes() {
		// Lists only unflagged notes, most recently edited first.
		Cursor cursor = this.getDatabase().rawQuery("SELECT * FROM notes WHERE flags=" + NO_FLAGS + " ORDER BY editdate DESC", null);
		ArrayList<CursorRow> notes = new ArrayList<>();

		if (cursor.moveToFirst()) {
			do {
				String note = cursor.getString(cursor.getColumnIndex("note"));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				long ed = cursor.getLong(cursor.getColumnIndex("editdate"));
				long cd = cursor.getLong(cursor.getColumnIndex("creationdate"));
				long id = cursor.getLong(cursor.getColumnIndex("_id"));

				// References are not loaded here; getNote is the method that fills them.
				CursorRow entry = new CursorRow(id, note, title, cd, ed);

				notes.add(entry);

			} while (cursor.moveToNext());
		}
		cursor.close();

		return notes;
	}


	public final synchronized List getNotesForReference(RangeSelection selection) {
		String[] selectionArgs = {
			""+selection.item.code,
			""+selection.type.number,
			""+selection.start,
			""+selection.end
		};
		// The unique key on note_id, book, chapter and vers leaves at most one matching reference
		// per note, so the join gives each note at most once; unlike getAllNotes, it does not
		// filter on flags.
		Cursor cursor = getDatabase().rawQuery("SELECT note.* " +
			"FROM notes note " +
			"INNER JOIN bible_references ref on ref.note_id = note._id " +
			"WHERE ref.translation=? AND ref.book=? AND ref.chapter=? AND ref.vers=?", selectionArgs);
		ArrayList<CursorRow> notes = new ArrayList<>();

		if (cursor.moveToFirst()) {
			do {
				String note = cursor.getString(cursor.getColumnIndex("note"));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				long ed = cursor.getLong(cursor.getColumnIndex("editdate"));
				long cd = cursor.getLong(cursor.getColumnIndex("creationdate"));
				long id = cursor.getLong(cursor.getColumnIndex("_id"));

				CursorRow entry = new CursorRow(id, note, title, cd, ed);

				notes.add(entry);

			} while (cursor.moveToNext());
		}
		cursor.close();

		return notes;
	}


	/**
	 * Returns null when no note has this id; otherwise the note with all of its references.
	 */
	public final CursorRow getNote(long id) {
		String[] selectionArgs = {
			""+id
		};
		SQLiteDatabase db = this.getDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM notes WHERE _id=? LIMIT 1", selectionArgs);

		if (cursor.moveToFirst()){
			String noteText = cursor.getString(cursor.getColumnIndex("note"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			long ed = cursor.getLong(cursor.getColumnIndex("editdate"));
			long cd = cursor.getLong(cursor.getColumnIndex("creationdate"));

			CursorRow entry = new CursorRow(id, noteText, title, cd, ed);

			cursor.close();
			// The same selectionArgs holding the id serve as note_id for the reference query.
			cursor = db.rawQuery("SELECT * FROM bible_references WHERE note_id=?", selectionArgs);

			ArrayList<RangeSelection> refs = new ArrayList<>(cursor.getCount());
			while(cursor.moveToNext()){
				try {
					RangeSelection ref = new RangeSelection(Abbreviation.fromCode(cursor.getInt(cursor.getColumnIndex("translation"))),
							cursor.getInt(cursor.getColumnIndex("book")),
							cursor.getInt(cursor.getColumnIndex("chapter")),
							cursor.getInt(cursor.getColumnIndex("vers")));

					refs.add(ref);
				} catch (IllegalArgumentException e){
					// The cursor is closed before the error is rethrown unchecked, so a reference
					// that cannot be built aborts the whole read.
					cursor.close();
					throw new RuntimeException(e);
				}
			}
			cursor.close();

			entry.setReferences(refs);
			return entry;
		}

		cursor.close();
		return null;
	}


	/**
	 * All deletions stand or none do.
	 */
	public final boolean deleteReferences(long noteId, RangeSelection... references) {
		getDatabase().beginTransaction();
		try {
			for (RangeSelection ref: references) {
				String[] selectionArgs = {
					""+noteId,
					""+ref.item.code,
					""+ref.type.number,
					""+ref.start,
					""+ref.end
				};
				int count = getDatabase().delete("bible_references", "note_id=? AND translation=? AND book=? AND chapter=? AND vers=?", selectionArgs);
				// A reference that matches no row returns false without marking success, so
				// deletions made earlier in the loop are rolled back too.
				if (count==0)
					return false;
			}
			getDatabase().setTransactionSuccessful();
			return true;

		} finally {
			getDatabase().endTransaction();
		}
	}


	/**
	 * Updates a note or inserts it when it does not exist yet, and syncs its references.
	 * The result code is -1 for an update and -2 for an insert.
	 */
	public final SaveResult saveNote(CursorRow note) {

		long noteId = note.id;
		boolean update = true;

		try {
			getDatabase().beginTransaction();

			ContentValues args = new ContentValues();
			args.put("title", note.title);
			args.put("flags", NO_FLAGS);
			args.put("note", note.note);
			args.put("editdate", note.editDate.getTime());

			// Tries an update first; zero changed rows means the id is not stored yet, and the
			// note is inserted instead.
			long rowcount = getDatabase().update("notes", args, "_id=?", new String[]{""+note.id});
			if (rowcount==0L){
				update = false;
				// creationdate is written only on insert, so an update keeps the stored creation
				// time.
				args.put("creationdate", note.creationDate.getTime());
				noteId = getDatabase().insert("notes", null, args);
				if(noteId == -1)
					return SaveResult.ERROR;
			}

			String whereClause = "note_id=? AND translation=? AND book=? AND chapter=? AND vers=?";

			ArrayList<RangeSelection> references = note.references;
			Long[] ref_ids = new Long[references.size()];

			for (int i = 0; i < references.size(); i++){
				RangeSelection r = references.get(i);
				String[] selectionArgs = {
					""+noteId,
					""+r.item.code,
					""+r.type.number,
					""+r.start,
					""+r.end
				};

				boolean found;
				// Looks each reference up by all five columns and keeps its _id, inserting it only
				// when it is missing; either way ref_ids[i] holds the row id.
				Cursor cursor = getDatabase().rawQuery("SELECT _id FROM bible_references  WHERE "+whereClause+" LIMIT 1", selectionArgs);
				try {
					found = cursor.moveToNext();
					if (found)
						ref_ids[i] = cursor.getLong(cursor.getColumnIndex("_id"));

				} finally {
					cursor.close();
				}

				if(!found) {
					ContentValues ref_values = new ContentValues();
					ref_values.put("note_id", noteId);
					ref_values.put("translation", r.item.code);
					ref_values.put("book", r.type.number);
					ref_values.put("chapter", r.start);
					ref_values.put("vers", r.end);

					ref_ids[i] = getDatabase().insert("bible_references", null, ref_values);
					if (ref_ids[i] == -1)
						return SaveResult.ERROR;
				}
			}

			// Any reference row for the note whose _id is not collected above is deleted. For
			// example, stored ids 4 and 5, a note whose references match 5, plus one new reference
			// inserted as 9, collects [5, 9] and deletes row 4.
			String referencesStr = DbUtil.joinIds(ref_ids);
			// remove references that are no longer part of the note
			getDatabase().delete("bible_references", "note_id=? AND _id NOT IN(" + referencesStr + ")", new String[]{""+note.id});
			getDatabase().setTransactionSuccessful();

			// Codes match the class comment: -1 update, -2 insert, with the id that was used or
			// created.
			int operation = update ? -1 : -2;
			return new SaveResult(operation, noteId);

		} finally {
			getDatabase().endTransaction();
		}
	}


	public final synchronized void setTablesEnabled(boolean enabled) {
		// Applies one enabled state to all three tables made in onCreate.
		DbUtil.setEnabled(getDatabase(), enabled, "bookmarks", "bible_references", "notes");
	}


	/**
	 * Updates the bookmark or inserts it when it does not exist yet.
	 * The result code is -1 for an update, -2 for an insert and -200 on error.
	 */
	public final SaveResult saveBookmark(Bookmark bookmark, boolean keepId) {

		// Bookmarks are keyed by their position, so saving at a position that already has a
		// bookmark overwrites its color and text.
		RangeSelection range = bookmark.range;

		ContentValues args = new ContentValues();
		args.put("translation", range.item.code);
		args.put("book", range.type.number);
		args.put("chapter", range.start);
		args.put("vers", range.end);
		args.put("color", bookmark.color);
		// Text is trimmed before storing; labels is not written, so an update leaves it as stored.
		args.put("text", StringsKt.trim((CharSequence) bookmark.text).toString());

		String selection = "translation=? AND book=? AND chapter=? AND vers=?";
		String[] selectionArgs = {
			""+range.item.code,
			""+range.type.number,
			""+range.start,
			""+range.end
		};

		// Update and lookup use the same four values, so a nonzero row count means the later _id
		// query finds the row.
		long rowcount = getDatabase().update("bookmarks", args, selection, selectionArgs);
		if (rowcount!=0L){
			long id = -1L;
			// Without keepId an update reports id -1, which saves the extra query.
			if (keepId) {
				try (Cursor cursor = getDatabase().rawQuery("SELECT _id FROM bookmarks WHERE translation=? AND book=? AND chapter=? AND vers=?;",
						new String[]{""+bookmark.range.item.code, ""+bookmark.range.type.number,""+bookmark.range.start , ""+bookmark.range.end})) {
					if (cursor.moveToNext())
						id = cursor.getLong(cursor.getColumnIndex("_id"));
				}
			}
			return new SaveResult(-1, id);
		}
		else {
			long id = getDatabase().insert("bookmarks", null, args);
			if (id != -1)
				return new SaveResult(-2, id);
			else
				return new SaveResult(-200, -1L);
		}
	}


	/**
	 * Returns the number of rows removed, 0 when no bookmark was at that position.
	 */
	public final int deleteBookmark(RangeSelection range) {
		String sql = "translation=? AND book=? AND chapter=? AND vers=?";
		String[] arguments = {
				""+range.item.code,
				""+range.type.number,
				""+range.start,
				""+range.end
		};

		return getDatabase().delete("bookmarks", sql, arguments);
	}


	public final int deleteBookmarkRange(VerseSpan span) {
		// Both bounds are inclusive within chapter start. For example, end 3 and maxEnd 5 removes
		// verses 3, 4 and 5.
		String sql = "translation=? AND book=? AND chapter=? AND vers>=? AND vers<=?";

		// Order follows the placeholders: span.start fills chapter, then end and maxEnd bound
		// vers. When end is greater than maxEnd nothing matches and 0 is returned.
		String[] arguments = {
				""+span.item.code,
				""+span.type.number,
				""+span.start,
				""+span.end,
				""+span.maxEnd
		};
		return getDatabase().delete("bookmarks", sql, arguments);
	}


	/**
	 * Closes the cursor on every path, including the rethrow, so the caller must not use it
	 * afterwards.
	 */
	public synchronized final List<Bookmark> readBookmarks(Cursor cursor){

		List<Bookmark> list = new ArrayList<>();

		if(cursor.moveToFirst()){
			do {
				try {
					list.add(this.readBookmark(cursor));

				} catch (IllegalArgumentException e){
					cursor.close();
					throw new RuntimeException(e);
				}

			} while(cursor.moveToNext());
		}
		cursor.close();
		return list;
	}


	public final int getBookmarkColor(RangeSelection range){
		// The values are quoted as text, yet they still match the INTEGER columns because SQLite
		// applies the column's integer affinity to the text operand; -1 is returned when no
		// bookmark exists.
		String query = "SELECT color FROM bookmarks WHERE translation='" + range.item.code + "' AND "
				+ "book='" + range.type.number + "' AND "
				+ "chapter='" + range.start + "' AND "
				+ "vers='" + range.end + "' LIMIT 1";

		try (Cursor cursor = getDatabase().rawQuery(query, null)) {

			if (cursor.moveToNext())
				return cursor.getInt(cursor.getColumnIndex("color"));

		}
		return -1;
	}


	/**
	 * Reads only the cursor's current row and does not move or close it; readBookmarks drives the
	 * iteration.
	 */
	public final Bookmark readBookmark(Cursor cursor){
		RangeSelection range = new RangeSelection(Abbreviation.fromCode(cursor.getInt(cursor.getColumnIndex("translation"))),
				cursor.getInt(cursor.getColumnIndex("book")),
				cursor.getInt(cursor.getColumnIndex("chapter")),
				cursor.getInt(cursor.getColumnIndex("vers")));

		return new Bookmark(
				range,
				cursor.getString(cursor.getColumnIndex("text")).trim(),
				cursor.getInt(cursor.getColumnIndex("color")));
	}

}
