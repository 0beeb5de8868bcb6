package unnamed

/**
 * One sync_status row: the local item of [type] and the remote file it was last synced with.
 */
data class SyncEntry(
    val type: String,
    val localId: Long,
    val localVersion: Long,
    val remoteId: String?,
    val remoteVersion: String?
)
