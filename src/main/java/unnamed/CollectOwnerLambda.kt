package unnamed

// Suspends until the owner has finished its collection.
internal fun awaitCollectionBlock(owner: FlowOwner): suspend () -> Unit = { owner.awaitCollection() }
