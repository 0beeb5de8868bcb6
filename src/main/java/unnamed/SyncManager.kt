/*
 * Keeps local item stores and a folder of JSON files in remote storage in step, in both
 * directions. A sync_status table ties each item type and local id to a remote file name and
 * revision, and records the last synced local version. sync() lets one run happen at a time, sends
 * start and stop broadcasts, and calls performSync(). performSync() prepares every handler, pulls
 * remote changes, pushes local changes and finishes every handler. Remote file names are
 * "<type>_<uuid>", and the text before the first underscore picks the handler for a listed file.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.os.SystemClock
import android.util.Log
import com.dropbox.core.DbxException
import com.dropbox.core.v2.files.DeleteErrorException
import com.dropbox.core.v2.files.WriteMode
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.Calendar
import java.util.HashMap
import java.util.HashSet
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.syretra.jongbloed.library.synchronization.generic.SyncException

class SyncManager(context: Context, val remote: RemoteStorage) {
    /**
     * Handlers are keyed by item type. This key is matched against the prefix of remote file names
     * and the item_type column of sync_status.
     */
    val handlers: HashMap<String?, AbstractTypedStore> = HashMap<String?, AbstractTypedStore>()
    /**
     * This is the single process-wide SyncDatabase instance that init creates under a class lock,
     * so every SyncManager shares one sync_status table.
     */
    val syncStatusDatabase: SyncDatabase
    val preferences: SharedPreferences
    val broadcaster: LocalBroadcastManager

    @Throws(JSONException::class, IOException::class)
    fun insertConflictingCopy(handler: AbstractTypedStore, jsonObject: JSONObject?) {
        val conflictCopy = handler.convert(jsonObject)
        val localId = handler.getLocalId(conflictCopy)
        val uploadedItem = uploadJson(remotePath(handler.type), null, conflictCopy)
        if (localId != -1L && uploadedItem != null) {
            val localVersion = handler.getLocalVersion(localId)
            val metadata = uploadedItem.metadata
            syncStatusDatabase.upsertSyncEntry(handler.type, localId, localVersion, metadata.name, metadata.rev)
        } else if (localId == -1L) {
            Log.w("SyncManager", "Failed to insert conflicting copy into local database!")
        }
    }

    /**
     * The remote pass runs before the local pass, and it upserts entries for what it downloads.
     * Because of that, syncLocalItems finds those local ids already tracked and does not upload
     * them again. A SyncException is caught and logged rather than rethrown, so handlers are still
     * finished after a failed run. Codes 1 to 3 are logged as warnings and all other codes as
     * errors.
     */
    fun performSync() {
        for (handler in handlers.values) {
            handler.prepare()
        }
        syncStatusDatabase.open()
        try {
            val remote = remote as DropboxRemote
            // Nothing is synced unless the remote base folder exists or can be created.
            if (remote.createRemotePath()) {
                syncRemoteItems()
                syncLocalItems()
            } else {
                Log.w("SyncManager", "Failed to create remote path.")
            }
        } catch (e: SyncException) {
            val errorCode: Int = e.errorCode
            if (errorCode == 1 || errorCode == 2 || errorCode == 3) {
                Log.w("SyncJobService", "Synchronization failed with error: ${e.errorCode}", e)
            } else {
                Log.e("SyncJobService", "Synchronization failed with unknown error: ${e.errorCode}", e)
            }
        }
        synchronized(syncStatusDatabase) {
        }
        for (handler in handlers.values) {
            handler.finish()
        }
    }

    /**
     * The flag is a companion field, so the compareAndSet admits one run across all instances; a
     * concurrent caller returns at once and sends no broadcasts. The finally block clears the flag
     * and sends the stop broadcast even if performSync throws. lastSynchronization is written only
     * after a run that returns normally.
     */
    fun sync() {
        if (!syncRunning.compareAndSet(false, true)) {
            return
        }
        try {
            broadcaster.sendBroadcast(Intent("org.syretra.app.ugb.ACTION_SYNC_STARTED"))
            SystemClock.elapsedRealtime()
            performSync()
            val editor = preferences.edit()
            editor.putLong("lastSynchronization", Calendar.getInstance().timeInMillis)
            editor.apply()
            SystemClock.elapsedRealtime()
        } finally {
            syncRunning.set(false)
            broadcaster.sendBroadcast(Intent("org.syretra.app.ugb.ACTION_SYNC_STOPPED"))
        }
    }

    @Throws(JSONException::class, IOException::class)
    fun downloadJson(name: String, revision: String?): JSONObject {
        val remote = remote as DropboxRemote
        val path = remote.basePath + remote.path(name)
        try {
            return remote.client.files().download(path, revision).inputStream.use { inputStream ->
                JSONObject(InputStreamReader(inputStream, Charsets.UTF_8).readText())
            }
        } catch (e: DbxException) {
            throw remote.wrap(e)
        }
    }

    @Throws(SyncException::class)
    fun syncRemoteItems() {
        val remote = remote as DropboxRemote
        val listPath = remote.basePath + remote.path("/")
        val remoteItems: List<RemoteItem> = try {
            DropboxFiles.listFiles(remote.client, listPath).map { RemoteItem(it) }
        } catch (e: DbxException) {
            throw remote.wrap(e)
        }
        if (remoteItems.isEmpty()) {
            return
        }

        // Build set of all remote ids known to the sync status table
        val database: SQLiteDatabase = syncStatusDatabase.getDatabase()
        val remoteIdCursor = database.rawQuery("SELECT remote_id FROM sync_status;", null)
        // The set starts with every tracked remote id, and each listed file removes its own name.
        // What remains was synced before but is gone remotely.
        val externalIds = HashSet<String?>(remoteIdCursor.count)
        val remoteIdColumn = remoteIdCursor.getColumnIndex("remote_id")
        while (remoteIdCursor.moveToNext()) {
            externalIds.add(remoteIdCursor.getString(remoteIdColumn))
        }
        remoteIdCursor.close()

        // Loop over all remote items
        for (listedItem in remoteItems) {
            var remoteItem = listedItem

            // Remove item from externalIds, because it still exists remotely
            externalIds.remove(remoteItem.metadata.name)
            val remoteId = remoteItem.metadata.name
            val remoteVersion = remoteItem.metadata.rev
            // For example, "bookmark_1a2b" has its first underscore at index 8 and yields type
            // "bookmark". A name without an underscore leaves the type null, which is then looked
            // up as a null key.
            val index = remoteId.indexOf('_')
            var item_type: String? = null
            if (index != -1) {
                item_type = remoteId.substring(0, index)
            }

            val syncStatus = syncStatusDatabase.findByRemoteId(remoteId)
            val handler = handlers[item_type]
            if (handler == null) {
                Log.w("SyncManager", "Skipping synchronization for remote item ($remoteId) with unknown type '$item_type'")
            } else {
                syncStatus?.toString() ?: "unknown"
                // No sync entry exists, so the remote file is new to this device. It is
                // downloaded, any equal local item is replaced, and the new local id is recorded
                // with the file's name and revision.
                if (syncStatus == null) {
                    try {
                        // Download data for the new remote item
                        val data = downloadJson(remoteItem.metadata.name, remoteItem.metadata.rev)

                        // A local item equal to the downloaded one (a bookmark on the same verse)
                        // is replaced by it
                        val equalLocalId = handler.getLocalId(data)
                        // A failed delete is only logged; the insert still goes ahead, which can
                        // leave two equal local items.
                        if (equalLocalId != -1L && !handler.deleteLocal(equalLocalId)) {
                            Log.w("SyncManager", "insertLocal, delete equal conflict failed: " + handler.type + '_' + equalLocalId)
                        }

                        // Try to insert the downloaded data into the local database; if it
                        // inserted OK, add to the sync status
                        val localId = handler.insertLocal(data)

                        // Store sync status
                        if (localId != -1L) {
                            val localVersion = handler.getLocalVersion(localId)
                            if (!syncStatusDatabase.upsertSyncEntry(handler.type, localId, localVersion, remoteItem
                                        .metadata.name, remoteItem.metadata.rev)
                            ) {
                                Log.w("SyncManager", "Could not set (or put) sync status for: " + handler.type + ' ' + localId + ' ' +
                                        localVersion + ' ' + remoteItem.metadata.name + ' ' + remoteItem.metadata.rev)
                            }
                        } else {
                            Log.w("SyncManager", "TypeSynchronizationHandler for type: " + handler.type + " did not insert external entry: " + data)
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    val localVersion = handler.getLocalVersion(syncStatus.localId)
                    // A -1 version means the tracked local item no longer exists. The item is
                    // skipped, and its remote id has already left externalIds, so it is not
                    // deleted locally in this run either.
                    if (localVersion == -1L) {
                        Log.e("SyncManager", "Skipping synchronization for item " +
                                "SyncStatus(type=${syncStatus.type}, local_id=${syncStatus.localId}, local_version=${syncStatus.localVersion})" +
                                " because current local version was not found, maybe the item has just been removed locally?")
                        continue
                    }
                    // A change in the remote revision means pull, and a change in the local
                    // version means push. Pull only overwrites the local item; both means a merge;
                    // push only uploads the local data; neither does nothing.
                    val shouldPullFromExternal = remoteVersion != syncStatus.remoteVersion
                    val shouldPushToExternal = syncStatus.localVersion != localVersion
                    if (shouldPullFromExternal && !shouldPushToExternal) {
                        syncLocalVersion(handler, remoteItem, syncStatus)
                    } else if (shouldPullFromExternal) {
                        try {
                            val remoteData = downloadJson(remoteItem.metadata.name, remoteItem.metadata.rev)
                            // Re-parsing the text gives an independent object, so remoteData stays
                            // as downloaded for the isEqual check even if mergeLocal changes its
                            // argument.
                            val localData = JSONObject(remoteData.toString())

                            val mergedData = handler.mergeLocal(syncStatus.localId, localData)
                            // A null merge is a conflict. The current local data is saved remotely
                            // as a new conflicting copy, and then the local item is overwritten
                            // with the remote version.
                            if (mergedData == null) {
                                val currentLocalData = handler.getLocal(syncStatus.localId)
                                insertConflictingCopy(handler, currentLocalData)
                                syncLocalVersion(handler, remoteItem, syncStatus)
                                continue
                            }
                            val equal = handler.isEqual(remoteData, mergedData)
                            if (!equal) {
                                // The merged data is uploaded only when it differs from the
                                // remote. The upload is an update against the revision just
                                // downloaded, with autorename off.
                                val uploadedItem = uploadJson(remoteItem.metadata.name, remoteItem.metadata.rev, mergedData)
                                if (uploadedItem != null) {
                                    // Replacing remoteItem makes the sync entry below record the
                                    // new revision. If the upload fails or is not needed, the
                                    // downloaded revision is recorded.
                                    remoteItem = uploadedItem
                                } else {
                                    Log.w("SyncManager", "insertExternal failed: could not upload to " +
                                            "remote.")
                                }
                            }
                            // The sync versions move forward only when the local update succeeds.
                            // Otherwise both sides still look changed next run and are merged
                            // again.
                            if (handler.updateLocal(syncStatus.localId, mergedData)) {
                                val newLocalVersion = handler.getLocalVersion(syncStatus.localId)
                                syncStatusDatabase.updateSyncVersion(handler.type, syncStatus.localId, newLocalVersion, remoteItem
                                    .metadata.name, remoteItem.metadata.rev)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    } else if (shouldPushToExternal) {
                        val data = handler.getLocal(syncStatus.localId)
                        if (data != null) {
                            // The local data is pushed as an update against the last synced remote
                            // revision rather than the listed one.
                            val uploadedItem = uploadJson(remoteItem.metadata.name, syncStatus.remoteVersion, data)
                            if (uploadedItem == null) {
                                Log.w("SyncManager", "updateExternal failed: could not " +
                                        "upload to remote.")
                            } else {
                                if (!syncStatusDatabase.upsertSyncEntry(handler.type, syncStatus.localId, localVersion, uploadedItem
                                        .metadata.name, uploadedItem.metadata.rev)
                                ) {
                                    Log
                                        .w("SyncManager", "Could not set (or put) sync status for: " + handler.type + ' ' +
                                                syncStatus.localId + ' ' +
                                                uploadedItem.metadata.name + ' ' +
                                                uploadedItem.metadata.rev)
                                }
                            }
                        }
                    }
                }
            }
        }

        // If there are ids remaining in externalIds, delete the local versions because they were deleted from external
        if (!externalIds.isEmpty()) {
            // Each leftover id's sync entry supplies the type and local id. The local item is
            // deleted and the entry is then removed whether or not the local delete reported
            // success.
            for (remoteId in externalIds) {
                val syncStatus = syncStatusDatabase.findByRemoteId(remoteId)
                if (syncStatus == null) {
                    Log.e("SyncManager", "Skipping removal of local item based on remote id $remoteId because local " +
                            "SyncStatus was not found, maybe the item has just been removed locally?")
                    continue
                }
                val handler = handlers[syncStatus.type]
                handler!!.deleteLocal(syncStatus.localId)
                val success = syncStatusDatabase.deleteByRemoteId(remoteId)
                if (!success) {
                    Log.e("SyncManager", "Could not remove sync entry: $remoteId")
                }
            }
        }
    }

    @Throws(SyncException::class)
    fun syncLocalItems() {
        for (handler in handlers.values) {
            val type = handler.type

            // Query local ids from the sync status table, in order to compare them with the local items
            val mCursor = syncStatusDatabase.getDatabase().rawQuery("SELECT local_id FROM sync_status WHERE item_type = ?;", arrayOf(type))
            // The set holds the tracked ids for this type. Each id still present locally is
            // removed from it in the loop below, so the ids left over were deleted locally.
            val localIds = HashSet<Long?>(mCursor.count)
            val idColumn = mCursor.getColumnIndex("local_id")
            while (mCursor.moveToNext()) {
                localIds.add(mCursor.getLong(idColumn))
            }
            mCursor.close()

            // Loop over each local item
            for (localId in handler.getAllLocalIds()) {
                // Remove local id from localIds set, items already known need no insert
                if (localIds.remove(localId)) {
                    continue
                }

                // Get data of local entry
                val data = handler.getLocal(localId)
                // A local id with no data is skipped without an upload or a sync entry, so it is
                // tried again next run.
                if (data != null) {
                    // Skip insertion if the localVersion was deleted
                    val localVersion = handler.getLocalVersion(localId)
                    if (localVersion == -1L) {
                        Log.e("SyncManager", "Skipping external insert for item with type '" + handler.type +
                                "' and local id " +
                                "`" + localId +
                                "` because current local version was not found, maybe the item has just been removed locally?")
                        continue
                    }

                    // Insert local entry
                    val uploadedItem = uploadJson(remotePath(handler.type), null, data)
                    if (uploadedItem == null) {
                        Log.w("SyncManager", "insertExternal failed: could not upload to remote.")
                        continue
                    }
                    if (!syncStatusDatabase.upsertSyncEntry(handler.type, localId, localVersion, uploadedItem.metadata.name, uploadedItem
                                .metadata.rev)
                    ) {
                        Log.w("SyncManager", "Could not put (or set) sync status for: " + handler.type + ' ' +
                                localId + ' ' +
                                uploadedItem.metadata.name + ' ' +
                                uploadedItem.metadata.rev)
                    }
                }
            }

            // These ids were not found in the local table, delete them from the remote storage as well
            if (!localIds.isEmpty()) {
                for (localId1 in localIds) {
                    // The full entry is re-read by local id and type; LIMIT 1 takes the first
                    // match.
                    val cursor = syncStatusDatabase.getDatabase()
                        .rawQuery("SELECT item_type, local_id, local_version, remote_id, remote_version FROM sync_status " + "WHERE local_id = ? AND item_type = ? LIMIT 1;",
                            arrayOf(localId1.toString(), type))
                    var syncStatus: SyncEntry? = null
                    if (cursor.moveToNext()) {
                        syncStatus = SyncEntry(cursor.getString(cursor.getColumnIndex("item_type")),
                            cursor.getLong(cursor.getColumnIndex("local_id")), cursor.getLong(cursor.getColumnIndex("local_version")), cursor.getString(cursor
                                .getColumnIndex("remote_id")), cursor.getString(cursor.getColumnIndex("remote_version")))
                    }
                    cursor.close()

                    // Skip removal if not found (should NEVER happen, because it was just queried from the database)
                    if (syncStatus == null) {
                        Log.e("SyncManager", "Skipping removal of remote item based on local id $localId1 because local " +
                                "SyncStatus was not found, maybe the SyncStatus has just been removed locally?")
                        continue
                    }
                    var success = true

                    // Delete item from remote storage
                    val remoteId = syncStatus.remoteId
                    val remote = remote as DropboxRemote
                    val path = remote.basePath + remote.path(remoteId)
                    // DeleteErrorException is a subclass of DbxException, so it must be caught
                    // first. Delete failures mark the item and continue, while any other Dropbox
                    // error is wrapped and rethrown, ending the whole local pass.
                    try {
                        remote.client.files().delete(path)
                    } catch (e: DeleteErrorException) {
                        success = false
                        Log.w("DropBoxRemote", "Failed to delete file: $path")
                    } catch (e: DbxException) {
                        throw remote.wrap(e)
                    }

                    // Delete data from sync_status table
                    if (success) {
                        syncStatusDatabase.deleteByRemoteId(syncStatus.remoteId)
                    } else {
                        syncStatusDatabase.deleteByRemoteId(syncStatus.remoteId)
                    }
                }
            }
        }
    }

    @Throws(SyncException::class)
    fun uploadJson(name: String, revision: String?, jsonObject: JSONObject): RemoteItem? {
        val remote = remote as DropboxRemote
        val path = remote.basePath + remote.path(name)
        val string = jsonObject.toString()
        val bytes = string.toByteArray(Charsets.UTF_8)
        return try {
            ByteArrayInputStream(bytes).use { stream ->
                if (revision == null) {
                    val uploader = remote.client.files().uploadBuilder(path)
                        .withMode(WriteMode.ADD)
                    RemoteItem(uploader.uploadAndFinish(stream))
                } else {
                    val uploader = remote.client.files().uploadBuilder(path)
                        .withMode(WriteMode.update(revision))
                        .withAutorename(false)
                    RemoteItem(uploader.uploadAndFinish(stream))
                }
            }
        } catch (e: IOException) {
            Log.w("DropBoxRemote", "Failed to upload file", e)
            null
        } catch (e: DbxException) {
            throw remote.wrap(e)
        }
    }

    /**
     * Overwrites the local item with the given remote revision. The sync entry's local version and
     * remote revision are updated only if the handler reports success. IO and JSON errors are
     * printed and not rethrown, so the remote loop goes on with the next item.
     */
    fun syncLocalVersion(handler: AbstractTypedStore, remoteItem: RemoteItem, syncStatus: SyncEntry) {
        try {
            // We only need to update the local item
            val item = downloadJson(remoteItem.metadata.name, remoteItem.metadata.rev)
            if (handler.updateLocal(syncStatus.localId, item)) {
                // Local item updated successfully! As it is equal to the external version, also update local sync status
                val localVersion = handler.getLocalVersion(syncStatus.localId)
                if (!syncStatusDatabase.updateSyncVersion(handler.type, syncStatus.localId, localVersion, remoteItem.metadata.name, remoteItem.metadata.rev)) {
                    Log.w("SyncManager", "Could not sync version for: " + handler.type + ' ' +
                            syncStatus.localId + ' ' + remoteItem.metadata.name + ' ' + remoteItem.metadata.rev)
                }
            } else {
                Log.w("SyncManager", "TypeSynchronizationHandler for group: " + handler.type + " did not update external entry: " + item)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * For example, type "bookmark" gives "/bookmark_" plus a random UUID. syncRemoteItems recovers
     * the type from the text before the first underscore, so this works only for type names
     * without an underscore.
     */
    fun remotePath(type: String): String {
        return "/" + type + "_" + UUID.randomUUID().toString()
    }

    companion object {
        /**
         * A static field, so one flag guards sync runs for every instance in the process.
         */
        @JvmField
        val syncRunning = AtomicBoolean(false)
    }

    init {
        // The class lock keeps two constructors from each creating a SyncDatabase. The application
        // context is used so the shared instance does not hold an activity.
        synchronized(SyncDatabase::class.java) {
            if (SyncDatabase.instance == null) {
                SyncDatabase.instance = SyncDatabase(context.applicationContext)
            }
            syncStatusDatabase = SyncDatabase.instance!!
        }
        preferences = context.getSharedPreferences(PreferencesName.get(context), Context.MODE_PRIVATE)
        broadcaster = LocalBroadcastManager.getInstance(context)
        // Construction fails with SyncException when no access token is stored, so a SyncManager
        // only exists once an account is linked.
        if (preferences.getString("dropboxAccessToken", null) == null) {
            throw SyncException()
        }
    }
}
