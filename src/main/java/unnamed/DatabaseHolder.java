/*
 * Creates one SQLiteOpenHelper-based gh0 lazily and shares it under lock. getDatabase builds it on
 * first use, E and close both go through getDatabase, and the write-ahead-logging choice is
 * remembered so it also applies to a helper created later.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.File;

public final class DatabaseHolder implements cw1 {
    public final Object lock;
    public gh0 database;
    public final gk1 config;
    public final String name;
    public final Context context;
    public final boolean enabled;
    public boolean writeAheadLogging;

    public DatabaseHolder(Context context, String name, gk1 config, boolean enabled) {
        this.context = context;
        this.name = name;
        this.config = config;
        this.enabled = enabled;
        lock = new Object();
    }

    public final gh0 getDatabase() {
        synchronized (lock) {
            if (database == null) {
                final eh0[] databaseRef = new eh0[1];
                // With API 23 or later, a non-null name and the enabled flag set, the file goes
                // under the no-backup directory by absolute path. Otherwise the name is passed
                // unchanged.
                if (Build.VERSION.SDK_INT >= 23 && name != null && enabled) {
                    File file = new File(context.getNoBackupFilesDir(), name);
                    database = new gh0(context, file.getAbsolutePath(), databaseRef, config);
                } else {
                    database = new gh0(context, name, databaseRef, config);
                }
                // Applies any setting made before the helper existed.
                database.setWriteAheadLoggingEnabled(writeAheadLogging);
            }
            return database;
        }
    }
    @Override
    public final void setWriteAheadLoggingEnabled(boolean enabled) {
        synchronized (lock) {
            SQLiteOpenHelper database = this.database;
            if (database != null) {
                database.setWriteAheadLoggingEnabled(enabled);
            }
            // Stored even when no helper exists yet, so getDatabase can apply it later.
            writeAheadLogging = enabled;
        }
    }
    @Override
    public final zv1 E() {
        return getDatabase().g();
    }
    @Override
    public final void close() {
        // If no helper exists yet, this first creates one and then closes it.
        getDatabase().close();
    }
    @Override
    public final String getDatabaseName() {
        return this.name;
    }
}
