package unnamed

class ConditionalEmitter(
    private val emitted: nh1,
    private val collector: ed0<Any?>,
    private val predicate: suspend (Any?) -> Boolean,
) : ed0<Any?> {
    override suspend fun b(value: Any?) {
        // Skips values until predicate first returns false, then forwards everything.
        if (emitted.t) {
            collector.b(value)
        } else if (!predicate(value)) {
            emitted.t = true
            collector.b(value)
        }
    }
}
