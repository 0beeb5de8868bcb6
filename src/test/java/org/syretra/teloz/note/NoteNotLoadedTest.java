/*
 * Checks NoteActivity's failure path: started with a note id that was never stored, it must show
 * the not-loaded toast and finish.
 */
package org.syretra.teloz.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.syretra.app.teloz.R;
import org.syretra.teloz.AppTestRunner;
import org.syretra.teloz.AppUi;

/**
 * NoteActivity's error path: a note that cannot be read is reported and the screen closes.
 */
@RunWith(AppTestRunner.class)
public class NoteNotLoadedTest {

    @Test
    public void aNoteThatCannotBeReadClosesWithAToast() throws Exception {
        // The test stores no notes, so id 4242 names a note that cannot be loaded.
        Intent intent = NoteActivity.createIntent(RuntimeEnvironment.getApplication()).putExtra("databaseID", 4242L);
        ActivityController<NoteActivity> controller = Robolectric.buildActivity(NoteActivity.class, intent).setup();
        // Loading and finishing happen after setup() returns, so the test waits before the
        // assertions below.
        AppUi.waitUntil(() -> controller.get().isFinishing());

        assertTrue(controller.get().isFinishing());
        // Compares against the string resource, so the check holds in whatever language the
        // resources resolve to.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.note_toast_not_loaded), ShadowToast.getTextOfLatestToast());
    }
}
