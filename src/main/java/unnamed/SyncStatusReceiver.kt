package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import org.syretra.jongbloed.library.prefs.MainPreferencesFragment

/**
 * Refreshes the sync status of the preferences when a sync starts or stops.
 */
class SyncStatusReceiver(private val fragment: MainPreferencesFragment, vararg val filters: IntentFilter) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        fragment.updateSyncStatus()
    }
}
