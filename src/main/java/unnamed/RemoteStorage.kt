package unnamed

/**
 * Where SyncManager keeps the synchronized items.
 */
interface RemoteStorage
