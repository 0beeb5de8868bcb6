package unnamed

import android.content.Context
import androidx.preference.PreferenceManager
import com.dropbox.core.DbxException
import com.dropbox.core.DbxHost
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.InvalidAccessTokenException
import com.dropbox.core.v2.DbxClientV2
import org.syretra.jongbloed.library.synchronization.generic.SyncException

/**
 * The Dropbox folder of the app, reached with the access token stored as "dropboxAccessToken".
 * Files lie directly in the app folder, so basePath is its root.
 */
class DropboxRemote(context: Context) : RemoteStorage {

    val basePath = ""

    val client: DbxClientV2 by lazy {
        DbxClientV2(requestConfig, PreferenceManager.getDefaultSharedPreferences(context).getString("dropboxAccessToken", null), host)
    }

    /**
     * The path of a file name below the base path; a name that is a path already stays as it is.
     */
    fun path(name: String?): String {
        val path = name.orEmpty()
        return if (path.startsWith("/")) path else "/$path"
    }

    /**
     * An invalid token gives error code 2; any other Dropbox failure code 3.
     */
    fun wrap(e: DbxException): SyncException =
        if (e is InvalidAccessTokenException) SyncException(e) else SyncException(3, e)

    /**
     * The app folder's root, basePath, always exists, so there is nothing to create.
     */
    fun createRemotePath(): Boolean = true

    companion object {
        /**
         * The Dropbox hosts and HTTP settings; a stand-in server is reached by changing them.
         */
        @JvmField
        var host: DbxHost = DbxHost.DEFAULT

        @JvmField
        var requestConfig: DbxRequestConfig = DbxRequestConfig.newBuilder("Teloz").build()
    }
}
