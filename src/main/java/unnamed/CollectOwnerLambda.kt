package unnamed

import androidx.datastore.core.DataMigration

// Suspends until the migration has cleaned up.
internal fun awaitCollectionBlock(owner: DataMigration<*>): suspend () -> Unit = { owner.cleanUp() }
