package unnamed

class PrepareOp(val queue: LockFreeNode, val next: LockFreeNode,
                val desc: AtomicDesc) : OpDescriptor() {
    override val atomicOp get() = desc.atomicOp

    override fun prepare(affected: Any?): Any? {
        affected as LockFreeNode
        // let the descriptor decide on this step first
        val decision = desc.decide(this)
        // Only the thread whose CAS swings the affected node from this descriptor to next's link
        // runs afterPrepare. That thread also helps remove next. Every caller returns Removed.
        if (decision === Removed) {
            val nextLink = next.nodeLinkOf()
            if (LockFreeNode.nextUpdater.compareAndSet(affected, this, nextLink)) {
                desc.afterPrepare(affected)
                next.helpRemove()
            }
            return Removed
        }
        // read atomic op decision if needed
        val decAtomicOp = when {
            decision != null -> atomicOp.decide(decision)
            else -> atomicOp.consensus // read current decision
        }
        // A Prepared outcome leaves the atomic op in place so other threads see it. A null outcome
        // links to next's node link, and any other outcome links to next.
        val update: Any = when {
            decAtomicOp === Prepared -> atomicOp
            decAtomicOp == null -> next.nodeLinkOf()
            else -> next
        }
        // The outcome of this CAS is not checked.
        LockFreeNode.nextUpdater.compareAndSet(affected, this, update)
        return null
    }

    override fun toString(): String = "PrepareOp(op=$atomicOp)"

    fun complete() {
        desc.finishOp(this)
    }
}
