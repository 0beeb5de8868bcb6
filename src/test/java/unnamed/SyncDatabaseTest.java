/*
 * Checks the rules of SyncDatabase rows. updateSyncVersion fails when no row exists, and a second
 * upsert with the same first two values replaces the first row along with its remote id. Rows are
 * then found and deleted by remote id. The database is closed after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncDatabaseTest {

    private final SyncDatabase db = new SyncDatabase(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void upsertKeepsOneRowPerItemAndUpdateNeedsAnExistingRow() {
        // No row exists yet, so the update reports false.
        assertFalse(db.updateSyncVersion("note", 5L, 1L, "/note_a", "r1"));

        assertTrue(db.upsertSyncEntry("note", 5L, 1L, "/note_a", "r1"));
        assertTrue(db.upsertSyncEntry("note", 5L, 2L, "/note_b", "r2"));

        // The second upsert replaced the first row, so the old remote id finds nothing.
        assertNull(db.findByRemoteId("/note_a"));
        assertEquals(new SyncEntry("note", 5L, 2L, "/note_b", "r2"), db.findByRemoteId("/note_b"));
        assertTrue(db.deleteByRemoteId("/note_b"));
        assertNull(db.findByRemoteId("/note_b"));
    }
}
