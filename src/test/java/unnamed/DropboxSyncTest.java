/*
 * Drives note sync between the app and a local DropboxServer. One test links the account through
 * the preferences screen and waits for the sync that follows; the others put a token in
 * preferences and call sync() themselves. Setup resets SyncDatabase.instance and points
 * DropboxRemote's static host and request config at the server, so the app and otherDevice, a
 * second client on another token, share one remote folder. Helpers upload notes from otherDevice
 * as JSON and compare sorted title lists of both sides. The static fields are set in @Before,
 * before any DropboxRemote is created.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;

import androidx.preference.PreferenceManager;

import com.dropbox.core.DbxHost;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.WriteMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.syretra.app.teloz.R;
import org.syretra.jongbloed.library.prefs.MainPreferencesFragment;
import org.syretra.teloz.AppTestRunner;
import org.syretra.teloz.preferences.PreferenceActivity;
import org.syretra.teloz.stubs.DropboxServer;
import org.syretra.teloz.stubs.DropboxSignIn;

/**
 * Dropbox sync against the stand-in Dropbox API: linking the account in preferences signs in and
 * syncs; local notes go up, remote ones come down, deletes and conflicts follow the sync rules.
 */
@RunWith(AppTestRunner.class)
public class DropboxSyncTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The database comes from the application's own graph, so the notes checked here are the ones
     * the preference screen and sync() work on.
     */
    private final AppGraph graph = ((AppComponent) ((ComponentProvider) context).getComponent()).graph;
    private final NoteDatabase db = graph.noteDatabase.get();
    private DropboxServer server;
    /** Another device on the same account. */
    private DbxClientV2 otherDevice;

    @Before
    public void pointTheAppAtTheStub() throws Exception {
        // One per process on Android; each test here starts a new app with new files.
        SyncDatabase.instance = null;
        server = new DropboxServer().start(0);
        // The Dropbox client addresses the https host named by server.host(); this interceptor has
        // its baseUrl set to server.url() so requests can be sent on to the running server.
        BaseUrlInterceptor redirect = new BaseUrlInterceptor("https://" + server.host() + "/");
        redirect.baseUrl = server.url();
        // The client trusts the server's certificate through its SSL context and trust manager,
        // which the HTTPS connections need.
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(DropboxServer.clientSslContext().getSocketFactory(), DropboxServer.trustManager())
                .addInterceptor(redirect)
                .build();
        String h = server.host();
        // DbxHost takes the API, content, web and notify hosts; setting all four to the server
        // host sends every kind of Dropbox request there.
        DropboxRemote.host = new DbxHost(h, h, h, h);
        DropboxRemote.requestConfig = DbxRequestConfig.newBuilder("test").withHttpRequestor(new OkHttp3Requestor(client)).build();
        otherDevice = new DbxClientV2(DropboxRemote.requestConfig, "other-device", DropboxRemote.host);
    }

    @After
    public void stop() {
        server.stop();
    }

    private void putRemoteNote(String path, String title, String text) throws Exception {
        // A remote note is a JSON object with title, text, fixed created and modified times and an
        // empty references array; OVERWRITE lets a later call at the same path replace it, which
        // the conflict tests use as a remote edit.
        JSONObject json = new JSONObject().put("title", title).put("text", text)
                .put("dateCreated", 1000L).put("dateModified", 2000L).put("references", new JSONArray());
        otherDevice.files().uploadBuilder(path).withMode(WriteMode.OVERWRITE)
                .uploadAndFinish(new ByteArrayInputStream(json.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private List<String> remoteTitles() throws Exception {
        List<String> titles = new ArrayList<>();
        // Each entry of the root folder is downloaded and its title read; sorting makes the list
        // comparable with localTitles whatever order either side returns.
        for (Metadata entry : otherDevice.files().listFolder("").getEntries()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            otherDevice.files().download(entry.getPathLower()).download(out);
            titles.add(new JSONObject(out.toString("UTF-8")).getString("title"));
        }
        Collections.sort(titles);
        return titles;
    }

    private List<String> localTitles() {
        List<String> titles = new ArrayList<>();
        for (Object note : db.getAllNotes()) {
            titles.add(((CursorRow) note).title);
        }
        Collections.sort(titles);
        return titles;
    }

    /**
     * Finds the id in the note list and reloads the full row with getNote, which the tests edit
     * and save; returns null when no note has that title.
     */
    private CursorRow noteTitled(String title) {
        for (Object row : db.getAllNotes()) {
            if (((CursorRow) row).title.equals(title)) {
                return db.getNote(((CursorRow) row).id);
            }
        }
        return null;
    }

    /** A sync as StartupTasks.scheduleSync runs it, on this thread. */
    private void sync() {
        // Both handlers are registered under their type before sync(), so one run covers notes and
        // bookmarks on the calling thread.
        SyncManager syncManager = new SyncManager(context, new DropboxRemote(context));
        NoteSyncer notes = new NoteSyncer(context, db, graph.batchSource.get());
        BookmarkSyncHandler bookmarks = new BookmarkSyncHandler(graph.bookmarkRepository.get());
        syncManager.getHandlers().put(notes.type, notes);
        syncManager.getHandlers().put(bookmarks.type, bookmarks);
        syncManager.sync();
    }

    @Test
    public void linkingDropboxSignsInAndSyncsBothWays() throws Exception {
        db.insertNote(new CursorRow("God said", "Light", 1000L, 2000L));
        putRemoteNote("/note_from-the-other-phone", "From the other phone", "Hello");

        ActivityController<PreferenceActivity> controller = Robolectric.buildActivity(PreferenceActivity.class).setup();
        ShadowLooper.idleMainLooper();
        MainPreferencesFragment fragment = (MainPreferencesFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.content);
        // Waits up to 50 rounds of 50 ms for pref_sync to become enabled, idling the main looper
        // each time so work the screen posts can finish.
        for (int i = 0; i < 50 && !fragment.findPreference("pref_sync").isEnabled(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The click shows the dialog tagged dialog-dropbox-keep-local-files; answering it with
        // BUTTON_NEGATIVE leads to Dropbox's AuthActivity being started, which the next assertion
        // checks.
        fragment.onPreferenceClick(fragment.findPreference("pref_sync"));
        ShadowLooper.idleMainLooper();
        BaseDialogFragment keepLocal = (BaseDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("dialog-dropbox-keep-local-files");
        fragment.onDialogResult(keepLocal, DialogInterface.BUTTON_NEGATIVE, null);
        assertEquals("com.dropbox.core.android.AuthActivity",
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // signIn returns the token; pausing and resuming the activity lets it pick up the sign-in,
        // and the token must then be stored under dropboxAccessToken.
        String token = DropboxSignIn.signIn("1234");
        controller.pause().resume();
        assertEquals(token, PreferenceManager.getDefaultSharedPreferences(context).getString("dropboxAccessToken", null));

        // lastSynchronization reads -1 until a sync has finished; the loop waits up to 100 rounds
        // of 100 ms for it to change.
        for (int i = 0; i < 100 && PreferenceManager.getDefaultSharedPreferences(context).getLong("lastSynchronization", -1L) == -1L; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertNotEquals(-1L, PreferenceManager.getDefaultSharedPreferences(context).getLong("lastSynchronization", -1L));
        assertTrue(localTitles().contains("From the other phone"));
        assertTrue(remoteTitles().contains("Light"));
        // Equal sorted lists mean both sides hold the same titles, including the note that started
        // on each side.
        assertEquals(localTitles(), remoteTitles());
        // Waits up to five seconds for syncRunning to clear, so a sync still finishing does not
        // run on into @After, which stops the server.
        for (int i = 0; i < 50 && SyncManager.syncRunning.get(); i++) {
            Thread.sleep(100);
        }
    }

    @Test
    public void deletesOnEitherSideReachTheOtherSide() throws Exception {
        // A token put straight into preferences skips the sign-in flow; commit() writes it
        // synchronously, before sync() reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("dropboxAccessToken", "t").commit();
        long local = db.insertNote(new CursorRow("a", "Local", 1000L, 2000L));
        putRemoteNote("/note_remote", "Remote", "b");
        sync();
        assertTrue(remoteTitles().contains("Local"));
        assertTrue(localTitles().contains("Remote"));

        // After the first sync each note exists on both sides; deleting one locally and the other
        // remotely, then syncing again, must remove each from the opposite side.
        db.deleteNotes(local);
        otherDevice.files().deleteV2("/note_remote");
        sync();

        assertTrue(!remoteTitles().contains("Local"));
        assertTrue(!localTitles().contains("Remote"));
    }

    @Test
    public void aNoteChangedOnBothSidesKeepsAConflictingCopy() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("dropboxAccessToken", "t").commit();
        putRemoteNote("/note_shared", "Shared", "first");
        sync();
        // The note is changed here and, before the next sync, again remotely, so that sync sees
        // changes on both sides at once.
        CursorRow note = noteTitled("Shared");
        note.note = "changed here";
        db.saveNote(note);
        putRemoteNote("/note_shared", "Shared", "changed there");
        sync();
        // The local text went up as a conflicting copy, the remote text replaced it here; the copy
        // comes down on the next sync.
        sync();

        List<String> titles = localTitles();
        assertTrue(titles.toString(), titles.contains("Shared"));
        // A conflicting copy is titled with the original title, a space and the
        // text_sync_conflicting_copy_postfix string.
        assertTrue(titles.toString(), titles.contains("Shared " + context.getString(R.string.text_sync_conflicting_copy_postfix)));
        assertEquals(titles, remoteTitles());
    }

    @Test
    public void aLocalEditGoesUpOnceSoALaterRemoteEditJustComesDown() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("dropboxAccessToken", "t").commit();
        putRemoteNote("/note_shared", "Shared", "first");
        sync();
        CursorRow note = noteTitled("Shared");
        note.note = "changed here";
        db.saveNote(note);
        // This sync sends the local edit up, so the remote edit that follows is the only change
        // the third sync sees.
        sync();
        putRemoteNote("/note_shared", "Shared", "changed there");
        sync();

        // The remote text replaces the local one without a conflict.
        assertEquals("changed there", db.getNote(note.id).note);
        assertEquals(localTitles(), remoteTitles());
        // Two titles: Shared and the one other note the database holds, with no conflicting copy
        // added.
        assertEquals(2, localTitles().size());
    }
}
