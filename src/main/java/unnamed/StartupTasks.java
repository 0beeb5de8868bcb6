package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.preference.PreferenceManager;

/**
 * Work started with the app, and the Dropbox sync job.
 */
public final class StartupTasks {

    private StartupTasks() {
    }

    /**
     * Synchronizes once at start when a Dropbox account is linked.
     */
    public static void run(Context context) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getString("dropboxAccessToken", null) != null) {
            scheduleSync(context);
        }
    }

    /**
     * Runs a sync of notes and bookmarks on a thread of its own. SyncManager sends the started and
     * stopped broadcasts; a second request while one runs is dropped there.
     */
    public static void scheduleSync(Context context) {
        Context application = context.getApplicationContext();
        AppGraph graph = ((AppComponent) ((ComponentProvider) application).getComponent()).graph;
        new Thread(() -> {
            try {
                SyncManager syncManager = new SyncManager(application, new DropboxRemote(application));
                NoteSyncer notes = new NoteSyncer(application, graph.noteDatabase.get(), graph.batchSource.get());
                BookmarkSyncHandler bookmarks = new BookmarkSyncHandler(graph.bookmarkRepository.get());
                syncManager.getHandlers().put(notes.type, notes);
                syncManager.getHandlers().put(bookmarks.type, bookmarks);
                syncManager.sync();
            } catch (Exception e) {
                Log.w("SyncJobService", "Synchronization not started", e);
            }
        }, "SyncJobService").start();
    }
}
