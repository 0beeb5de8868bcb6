/*
 * Runs a transform on the cached value under the store's lock. It writes through migrations and
 * updates the cache only when the result differs. It throws once serializer.value is true.
 */
package unnamed

internal class StoreUpdater(
    private val store: Listener,
    private val serializer: Serializer,
    private val cell: ResultState,
    private val migrations: DataMigrations,
) {
    suspend fun updateData(transform: suspend (t: Any?) -> Any?): Any? {
        store.lock()
        try {
            if (serializer.value) {
                throw IllegalStateException(
                    "InitializerApi.updateData should not be called after initialization is complete.",
                )
            }
            val newData = transform(cell.value)
            if (newData != cell.value) {
                migrations.write(newData)
                cell.value = newData
            }
            return cell.value
        } finally {
            store.unlock(null)
        }
    }
}
