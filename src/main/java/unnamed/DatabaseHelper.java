package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the app's SQLite helpers. It keeps the context for its subclasses and hands out one
 * writable database, opened on first use.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {

    protected final Context context;

    private SQLiteDatabase database;

    public DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
        this.context = context;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // SQLite applies ON DELETE CASCADE only while foreign keys are on.
        db.setForeignKeyConstraintsEnabled(true);
    }

    /**
     * Opens the database when it is not open yet. Returns true when this call opened it.
     */
    public final synchronized boolean open() {
        if (database != null && database.isOpen())
            return false;
        database = getWritableDatabase();
        return true;
    }

    public final synchronized SQLiteDatabase getDatabase() {
        open();
        return database;
    }
}
