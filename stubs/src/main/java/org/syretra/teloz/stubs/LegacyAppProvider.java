/*
 * Answers queries for three tables, chosen by the URI's last path segment, with the rows added
 * through addBookmark and addNote; each verse passed to addNote becomes a references row carrying
 * the note's id. A query returns every row, ignoring the selection and sort order, and fills only
 * the columns asked for; writes throw.
 */
package org.syretra.teloz.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for an earlier app (package "org.syretra.app.ugb.&lt;translation&gt;") sharing its data
 * the way the migration reads it: a provider at "content://&lt;package&gt;.provider/" with the tables
 * bookmarks (book, chapter, verse, text, color), references (note_id, book, chapter, verse) and
 * notes (_id, title, note, creationdate, editdate). It answers with the rows given to it, in the
 * columns asked for.
 */
public final class LegacyAppProvider extends ContentProvider {

    public final List<Object[]> bookmarks = new ArrayList<>();
    public final List<Object[]> references = new ArrayList<>();
    public final List<Object[]> notes = new ArrayList<>();

    public LegacyAppProvider addBookmark(int book, int chapter, int verse, String text, int color) {
        bookmarks.add(new Object[]{book, chapter, verse, text, color});
        return this;
    }

    public LegacyAppProvider addNote(long id, String title, String note, long created, long edited, int[]... verses) {
        notes.add(new Object[]{id, title, note, created, edited});
        for (int[] verse : verses) {
            references.add(new Object[]{id, verse[0], verse[1], verse[2]});
        }
        return this;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Object[]> rows;
        String[] columns;
        switch (uri.getLastPathSegment()) {
            case "bookmarks":
                rows = bookmarks;
                columns = new String[]{"book", "chapter", "verse", "text", "color"};
                break;
            case "references":
                rows = references;
                columns = new String[]{"note_id", "book", "chapter", "verse"};
                break;
            case "notes":
                rows = notes;
                columns = new String[]{"_id", "title", "note", "creationdate", "editdate"};
                break;
            default:
                return null;
        }
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : columns);
        for (Object[] row : rows) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (int i = 0; i < columns.length; i++) {
                builder.add(columns[i], row[i]);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("The earlier app's data is read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The earlier app's data is read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The earlier app's data is read only");
    }
}
