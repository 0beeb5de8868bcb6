/*
 * Reads every note with its Bible references and emits one CursorRow per note. Each note's
 * references are gathered from the consecutive joined rows that share its id.
 */
package unnamed

import android.database.Cursor
import kotlinx.coroutines.flow.FlowCollector

suspend fun NoteDatabase.readNotes(collector: FlowCollector<CursorRow>) {
    val db = database

    // The outer join gives one row per reference, or one row with null reference columns for a
    // note that has none. Ordering by id keeps each note's rows adjacent.
    val sql = "SELECT notes._id, notes.title, notes.note, notes.creationdate, notes.editdate, bible_references.translation, bible_references.book, bible_references.chapter, bible_references.vers FROM notes LEFT OUTER JOIN bible_references ON notes._id == bible_references.note_id ORDER BY notes._id"

    val cursor: Cursor = db.rawQuery(sql, null)
    try {


    // An empty result emits nothing.
    if (!cursor.moveToFirst()) {
        cursor.close()
        return
    }

    do {

        val id = cursor.getLong(cursor.getColumnIndex("notes._id"))
        val text = cursor.getString(cursor.getColumnIndex("notes.note"))
        val title = cursor.getString(cursor.getColumnIndex("notes.title"))
        val editDate = cursor.getLong(cursor.getColumnIndex("notes.editdate"))
        val creationDate = cursor.getLong(cursor.getColumnIndex("notes.creationdate"))

        val row = CursorRow(id, text, title, creationDate, editDate)

        // Rows are ordered by note id; gather the references of this note until the id changes
        do {
            // Rows (1,A),(1,B),(2,null): note 1 gathers A and B, and row three's differing id ends
            // the loop.
            val isSameId = cursor.getLong(cursor.getColumnIndex("notes._id")) == id
            val isNotNull =
                !cursor.isNull(cursor.getColumnIndex("bible_references.translation"))

            if (isSameId) {
                if (isNotNull) {
                    row.references.add(
                        RangeSelection(
                            Abbreviation.fromCode(
                                cursor.getInt(
                                    cursor.getColumnIndex(
                                        "bible_references.translation"
                                    )
                                )
                            ),
                            cursor.getInt(cursor.getColumnIndex("bible_references.book")),
                            cursor.getInt(
                                cursor.getColumnIndex(
                                    "bible_references.chapter"
                                )
                            ),
                            cursor.getInt(cursor.getColumnIndex("bible_references.vers"))
                        )
                    )
                } else {
                    // A null translation only occurs on a note's single row without references.
                    // The cursor stays there, so the outer moveToNext moves on to the next note.
                    break
                }
            } else {
                // Stepping back leaves the next note's first row for the outer moveToNext to land
                // on, so it is not skipped.
                cursor.moveToPrevious()
                break
            }
        } while (cursor.moveToNext())

        // Suspends until the collector has handled this note.
        collector.emit(row)

    } while (cursor.moveToNext())

    } finally {
        cursor.close()
    }
}
