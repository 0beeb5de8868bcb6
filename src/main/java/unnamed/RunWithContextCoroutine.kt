package unnamed

import kotlinx.coroutines.CoroutineScope

class RunWithContextCoroutine(
    private val transformer: Transformer<Any?, Any?>,
    private val handler: ResultCollector
) {
    suspend fun run(scope: CoroutineScope) {
        // The caller's scope is passed through with the collector.
        transformer.transform(scope, handler)
    }
}
