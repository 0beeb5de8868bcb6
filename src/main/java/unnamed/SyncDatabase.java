/*
 * Stores sync_status rows addressed by item type plus local id, each holding the local version and
 * the matching remote id and version. onCreate builds the current table layout, and onUpgrade
 * converts the version 1 layout into it. Callers find or delete rows by remote id. They write
 * versions with updateSyncVersion, which only updates, or upsertSyncEntry, which inserts when no
 * row was touched.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class SyncDatabase extends DatabaseHelper {
    public static SyncDatabase instance;

    public SyncDatabase(Context context) {
        super(context, "syncDatabase.db", 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `sync_status` (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  item_type TEXT NOT NULL,  local_id INTEGER NOT NULL,  local_version INTEGER NOT NULL,  remote_id TEXT DEFAULT NULL,  remote_version TEXT DEFAULT NULL);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only old version 1 can be upgraded; any other old version throws.
        if (oldVersion != 1) {
            throw new IllegalStateException("onUpgrade() with unknown oldVersion " + oldVersion);
        } else {
            // Renaming first keeps the old rows while the new table takes the original name; the
            // old table is dropped only after its rows are copied.
            database.execSQL("ALTER TABLE sync_status RENAME TO sync_status_old");
            database.execSQL("CREATE TABLE IF NOT EXISTS `sync_status` (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  item_type TEXT NOT NULL,  local_id INTEGER NOT NULL,  local_version INTEGER NOT NULL,  remote_id TEXT DEFAULT NULL,  remote_version TEXT DEFAULT NULL);");
            // Maps group_name to item_type, sync_id to remote_id and version to remote_version.
            // The old changed flag becomes local_version, so changed 0 gives 1 and any other value
            // gives 0.
            database.execSQL("INSERT INTO sync_status (item_type, local_id, local_version, remote_id, remote_version) SELECT group_name, local_id, CASE WHEN changed = 0 THEN 1 ELSE 0 END, sync_id, version FROM sync_status_old;");
            database.execSQL("DROP TABLE sync_status_old;");
        }
    }

    public final boolean deleteByRemoteId(String remoteId) {
        // True when at least one row matched; every row sharing the remote id is removed.
        return this.getDatabase().delete("sync_status", "remote_id = ?", new String[]{remoteId}) > 0;
    }

    /**
     * Only updates existing rows; when none match the item type and local id, it logs and returns
     * false without inserting.
     */
    public final boolean updateSyncVersion(String itemType, long localId, long localVersion, String remoteId, String remoteVersion) {
        ContentValues values = new ContentValues();
        values.put("remote_version", remoteVersion);
        values.put("remote_id", remoteId);
        values.put("local_version", localVersion);
        // The local id is turned into text because selection arguments are strings.
        String localIdText = "" + localId;
        if (this.getDatabase().update("sync_status", values, "item_type = ? AND local_id = ?", new String[]{itemType, localIdText}) > 0) {
            return true;
        } else {
            Log.e("SyncDatabase", "Could not set version(" + remoteVersion + ") for sync entry: " + itemType + "_" + localId + " " + remoteId);
            return false;
        }
    }

    public final boolean upsertSyncEntry(String itemType, long localId, long localVersion, String remoteId, String remoteVersion) {
        ContentValues values = new ContentValues();
        values.put("local_version", localVersion);
        values.put("remote_id", remoteId);
        values.put("remote_version", remoteVersion);
        String localIdText = "" + localId;
        // Tries an update first; a count above zero means each matching row now holds the new
        // values, and no insert happens.
        if (this.getDatabase().update("sync_status", values, "item_type = ? AND local_id = ?", new String[]{itemType, localIdText}) > 0) {
            return true;
        } else {
            // The key columns are added only for the insert, because the update already matched on
            // them.
            values.put("item_type", itemType);
            values.put("local_id", localId);
            // insert returns -1 on failure, so any other row id counts as success.
            return this.getDatabase().insert("sync_status", (String) null, values) != -1L;
        }
    }

    public final SyncEntry findByRemoteId(String remoteId) {
        // LIMIT 1 means that when several rows share the remote id, only the first one returned is
        // read.
        Cursor cursor = this.getDatabase().rawQuery("SELECT item_type, local_id, local_version, remote_id, remote_version FROM sync_status WHERE remote_id = ? LIMIT 1;", new String[]{remoteId});
        SyncEntry entry = null;
        // An empty cursor leaves entry null, so a missing remote id returns null.
        if (cursor.moveToNext()) {
            String itemType = cursor.getString(cursor.getColumnIndex("item_type"));
            long localId = cursor.getLong(cursor.getColumnIndex("local_id"));
            long localVersion = cursor.getLong(cursor.getColumnIndex("local_version"));
            String foundRemoteId = cursor.getString(cursor.getColumnIndex("remote_id"));
            String remoteVersion = cursor.getString(cursor.getColumnIndex("remote_version"));
            entry = new SyncEntry(itemType, localId, localVersion, foundRemoteId, remoteVersion);
        }

        // The cursor is closed on both the found and not-found paths before returning.
        cursor.close();
        return entry;
    }
}
