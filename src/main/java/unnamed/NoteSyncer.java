/*
 * Adapts the local notes database to a typed sync store named "note", exchanging notes as JSON
 * through a converter. prepare clears a change flag, and the insert, update and delete methods set
 * it when they modify the database. finish waits on the database monitor, then runs a follow-up
 * coroutine only if something changed. For conflicts, mergeLocal unions references when text and
 * title agree, and convert produces a renamed copy of the remote note.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;
import org.syretra.app.teloz.R;

public final class NoteSyncer extends AbstractTypedStore {

    public final BatchSource changeListener;
    public final String conflictSuffix;
    /**
     * Set on success by insertLocal, updateLocal and deleteLocal, and cleared by prepare.
     */
    public boolean hasChanges = false;
    public final NoteDatabase dbHelper;
    public final CrashlyticsSettingsHelper jsonConverter;

    public NoteSyncer(final Context context, final NoteDatabase dbHelper, final BatchSource changeListener) {
        super("note");
        this.dbHelper = dbHelper;
        this.changeListener = changeListener;
        // The leading space separates the postfix from the original title when convert appends it.
        this.conflictSuffix = " " + context.getString(R.string.text_sync_conflicting_copy_postfix);
        this.jsonConverter = new CrashlyticsSettingsHelper(11);
    }

    @Override
    public final void finish() {
        // Waits until no other thread holds the database lock.
        synchronized (this.dbHelper) {
        }
        // Acquiring and releasing the monitor also makes writes done under that lock visible here
        // before the flag is read. ProcessorStartCoroutine is launched through runBlockingSync
        // only when something changed since prepare.
        if (this.hasChanges) {
            SyncBlockingKt.runBlockingSync((scope, continuation) -> new ProcessorStartCoroutine(this).run(continuation));
        }
    }

    @Override
    public final boolean isEqual(final JSONObject localNote, final JSONObject remoteNote) {
        try {
            final CursorRow obj1 = this.jsonConverter.parseNote(localNote);
            final CursorRow obj2 = this.jsonConverter.parseNote(remoteNote);

            // Timestamps are compared by millisecond value, and reference lists must have the same
            // length before their contents are checked.
            if (Intrinsics.areEqual(obj1.title, obj2.title) && Intrinsics.areEqual(obj1.note, obj2.note) && obj1.creationDate.getTime() == obj2.creationDate.getTime() && obj1.editDate.getTime() == obj2.editDate.getTime() && obj1.references.size() == obj2.references.size()) {
                final HashSet<RangeSelection> set1 = new HashSet<>();
                final HashSet<RangeSelection> set2 = new HashSet<>();

                final ArrayList<RangeSelection> verses1 = obj1.references;
                final ArrayList<RangeSelection> verses2 = obj2.references;

                // Both lists have the same size here, so one index walks them together.
                for (int i = 0, end = verses1.size() - 1; i <= end; i++) {
                    set1.add(verses1.get(i));
                    set2.add(verses2.get(i));
                }

                // Order is ignored: [A, B] matches [B, A]. The loop checks that each local
                // reference appears in the remote set.
                for (final RangeSelection item : set1) {
                    if (!set2.contains(item)) {
                        return false;
                    }
                }

                return true;
            } else {
                return false;
            }
        } catch (final JSONException e) {
            // A parse failure is printed and the two notes are treated as unequal.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public final JSONObject convert(final JSONObject remoteNote) {

        final String title;

        try {
            // The remote object is changed in place and returned. A missing title ends in a
            // RuntimeException rather than a silent copy.
            title = remoteNote.getString("title");
            remoteNote.put("title", title + this.conflictSuffix);
            return remoteNote;
        } catch (final JSONException e) {
            throw new RuntimeException("Could not create conflicting copy due to unexpected JSONException", e);
        }
    }

    @Override
    public final boolean deleteLocal(final long localId) {
        final boolean deleted = this.dbHelper.deleteNotes(localId);
        // The flag is only ever raised here, never cleared, so one successful delete marks the
        // whole run as changed.
        this.hasChanges |= deleted;
        return deleted;
    }

    @Override
    public final JSONObject getLocal(final long localId) {

        final CursorRow note = this.dbHelper.getNote(localId);
        // An unknown id gives null rather than an empty JSON object.
        if (note == null) {
            return null;
        }

        return this.jsonConverter.noteToJson(note);
    }

    @Override
    public final long[] getAllLocalIds() {
        final Cursor cursor = this.dbHelper.getDatabase().rawQuery("SELECT _id FROM notes;", null);

        // The array is sized by the row count and filled by cursor position, which starts at 0 for
        // the first row, so every slot is written once.
        final long[] ids = new long[cursor.getCount()];

        final int colId = cursor.getColumnIndex("_id");

        while (cursor.moveToNext()) {
            ids[cursor.getPosition()] = cursor.getLong(colId);
        }

        cursor.close();

        return ids;
    }

    @Override
    public final long getLocalVersion(final long localId) {
        final Cursor cursor = this.dbHelper.getDatabase().rawQuery("SELECT version FROM notes WHERE _id=? LIMIT 1", new String[]{"" + localId});

        final long result;

        if (cursor.moveToFirst()) {
            result = cursor.getLong(cursor.getColumnIndex("version"));
            cursor.close();
        } else {
            cursor.close();
            // A missing row yields -1 as the version.
            result = -1;

        }

        return result;
    }

    @Override
    public final long getLocalId(final JSONObject remoteNote) {
        // Returns -1 for every remote note, so no local id is derived from the remote JSON here.
        return -1;
    }

    @Override
    public final long insertLocal(final JSONObject remoteNote) throws JSONException {
        final long localId = this.dbHelper.insertNote(this.jsonConverter.parseNote(remoteNote));
        // A returned id of -1 counts as a failed insert and leaves the flag unchanged.
        this.hasChanges |= localId != -1;
        return localId;
    }

    @Override
    public final void prepare() {
        this.hasChanges = false;
    }

    @Override
    public final JSONObject mergeLocal(final long localId, final JSONObject remoteNote) {
        final CursorRow localNote = this.dbHelper.getNote(localId);

        if (localNote == null) {
            // If the local row no longer exists, the remote note is taken as is.
            return remoteNote;
        } else {
            try {

                final CursorRow remoteObj = this.jsonConverter.parseNote(remoteNote);

                // Differing text or title returns null, meaning no automatic merge is possible.
                if (!Intrinsics.areEqual(localNote.note, remoteObj.note)) {
                    return null;
                } else if (!Intrinsics.areEqual(localNote.title, remoteObj.title)) {
                    return null;
                } else {

                    // The union of both reference lists is built without duplicates. Example:
                    // local {A, B} and remote {B, C} give {A, B, C} in HashSet order.
                    final AbstractCollection<RangeSelection> available = new HashSet<>(localNote.references);
                    available.addAll(remoteObj.references);

                    remoteObj.setReferences(new ArrayList<>(available));

                    return this.jsonConverter.noteToJson(remoteObj);
                }
            } catch (final JSONException e) {
                // A parse error is logged and the merge yields null.
                Log.w("NoteSyncer", "Could not complete mere due to unexpected error", e);
            }
        }

        return null;
    }

    @Override
    public final boolean updateLocal(final long localId, final JSONObject remoteNote) throws JSONException {
        final CursorRow note = this.jsonConverter.parseNote(remoteNote);
        // The parsed note takes the local id so that every write below targets the existing row.
        note.id = localId;

        final DatabaseHelper dbHelper = this.dbHelper;
        final long noteId = note.id;

        boolean successful;
        {
            final String noteIdStr = "" + noteId;
            successful = false;

            try {
                // All writes share one transaction that commits only if setTransactionSuccessful
                // is reached. An exception or the early return below rolls everything back.
                dbHelper.getDatabase().beginTransaction();

                final ContentValues values = new ContentValues();
                values.put("title", note.title);
                values.put("note", note.note);
                values.put("editdate", note.editDate.getTime());
                // Each update resets flags to 0.
                values.put("flags", 0);

                // If no row matched the id, the references are skipped and the method reports
                // failure without committing.
                if (dbHelper.getDatabase().update("notes", values, "_id=?", new String[]{noteIdStr}) != 0) {
                    final ArrayList<RangeSelection> verses = note.references;
                    final Long[] versIds = new Long[verses.size()];

                    // For each reference, an existing matching row is reused or a new one is
                    // inserted. versIds ends up holding the id of every row to keep.
                    for (int i = 0; i < verses.size(); i++) {
                        final RangeSelection verse = verses.get(i);

                        boolean exists = false;

                        {
                            // Columns match the insert below: translation from item.code, book
                            // from type.number, chapter from start and vers from end. This lets a
                            // lookup find rows written by earlier updates.
                            final Cursor cursor = dbHelper.getDatabase().rawQuery("SELECT _id FROM bible_references "
                                    + " WHERE note_id=?"
                                    + " AND translation=?"
                                    + " AND book=?"
                                    + " AND chapter=?"
                                    + " AND vers=?"
                                    + " LIMIT 1", new String[]{noteIdStr,
                                    verse.item.code + "",
                                    verse.type.number + "",
                                    verse.start + "",
                                    verse.end + ""});

                            try {
                                exists = cursor.moveToNext();
                                if (exists) {
                                    versIds[i] = cursor.getLong(cursor.getColumnIndex("_id"));
                                }
                            } finally {
                                cursor.close();
                            }
                        }

                        if (!exists) {
                            final ContentValues valuesRef = new ContentValues();
                            valuesRef.put("note_id", noteIdStr);
                            valuesRef.put("translation", verse.item.code);
                            valuesRef.put("book", verse.type.number);
                            valuesRef.put("chapter", verse.start);
                            valuesRef.put("vers", verse.end);

                            versIds[i] = dbHelper.getDatabase().insert("bible_references", null, valuesRef);

                            if (versIds[i] == -1) {
                                // Returning here skips setTransactionSuccessful, so the finally
                                // block rolls back the note update too, and hasChanges stays
                                // untouched.
                                return false;
                            }
                        }
                    }

                    // The ids are joined without a limit, for example "12, 15, 20", and placed
                    // directly into the SQL as database-generated numbers.
                    final String notIn = ArraysKt.joinToString(versIds, ", ", "", "", -1, "...", null);

                    // Removes this note's references that were not kept above, dropping those
                    // absent from the remote copy.
                    dbHelper.getDatabase().delete("bible_references", "note_id=? AND _id NOT IN(" + notIn + ")", new String[]{"" + note.id});
                    dbHelper.getDatabase().setTransactionSuccessful();


                    successful = true;
                }
            } finally {
                dbHelper.getDatabase().endTransaction();
            }
        }

        // Only a committed update raises the flag.
        this.hasChanges |= successful;
        return successful;
    }
}
