package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

final class DbUtil {

    private DbUtil() {
    }

    /**
     * Joins ids with commas for an IN(...) clause, so {1, 2} gives "1,2".
     */
    static String joinIds(Long[] ids) {
        return TextUtils.join(",", ids);
    }

    /**
     * With enabled true every row of the given tables is removed in one transaction, as when
     * the local data is dropped before the first sync. With false the tables are left as they
     * are.
     */
    static void setEnabled(SQLiteDatabase db, boolean enabled, String... tables) {
        if (!enabled)
            return;
        db.beginTransaction();
        try {
            for (String table : tables)
                db.delete(table, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
