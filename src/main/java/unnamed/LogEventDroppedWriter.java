/*
 * Object with two uses, chosen by which interface method is called, and the three fields are cast
 * to different types in each. b() schedules a wk1 on the queue c of logSource, with an expiry of
 * timer.g's a() plus count and with reason. a() takes a SQLiteDatabase and adds count to
 * events_dropped_count in the log_event_dropped row for logSource and reason code t, inserting the
 * row when none matches.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Objects;

// The fields hold different kinds of values depending on which interface method is used.
public final class LogEventDroppedWriter implements qw1, xk1 {
    public LogEventDroppedWriter(Object logSource, Object reason, long events) {
        this.logSource = logSource;
        this.reason = reason;
        this.count = events;
    }

    public final Object logSource;
    public final Object reason;
    public final long count;

    @Override
    public final Object b() {
        t42 timer = (t42) logSource;
        n90 queue = timer.c;
        long expiry = ((v42) timer.g).a() + count;
        al1 alarmQueue = (al1) queue;
        // A null queue throws here, before anything is scheduled.
        Objects.requireNonNull(alarmQueue);

        alarmQueue.m(new wk1(expiry, (od) reason));
        return null;
    }

    @Override
    public final Object a(Object p1) {
        String obj = (String) logSource;
        iw0 reason = (iw0) this.reason;
        long value = this.count;

        {
            SQLiteDatabase db = (SQLiteDatabase) p1;

            w80 f = al1.y;
            // al1.P applies tn.z to the cursor of the existence query, and the Boolean it returns
            // chooses between insert and update.
            boolean existing = (Boolean)al1.P(db.rawQuery(
                            "SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?",
                            new String[] {obj, Integer.toString(((iw0) reason).t)}), tn.z);

            if (!existing) {
                ContentValues cv = new ContentValues();
                cv.put("log_source", obj);
                cv.put("reason", ((iw0) reason).t);
                // A new row starts at count; e.g. count 5 with no row stores 5, and a later call
                // with count 3 raises it to 8.
                cv.put("events_dropped_count", value);
                db.insert("log_event_dropped", null, cv);
            } else {
                // count is concatenated into the SQL as a long literal, while the source and
                // reason code are bound as arguments.
                db.execSQL(
                        "UPDATE log_event_dropped SET events_dropped_count = "
                                + "events_dropped_count + "
                                + value
                                + " WHERE log_source = ? AND reason = ?",
                        new String[] {obj, Integer.toString(((iw0) reason).t)});
            }
            return null;
        }
    }
}
