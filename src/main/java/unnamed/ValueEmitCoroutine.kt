package unnamed

import kotlinx.coroutines.withContext

class ValueEmitCoroutine(
    private val holder: ValueHolder
) {
    suspend fun run() {
        holder.state.update(SuccessEvent)
        // The result goes to the state read before fetching.
        val state = holder.state

        val result = withContext(DispatcherHolder.instance.dispatcher(), ValueFetchLambda(holder))
        state.update(result)
    }
}
