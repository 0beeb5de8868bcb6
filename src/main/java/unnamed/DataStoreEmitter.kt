/*
 * Kind 0 unwraps a cu1 state, passing a yz's payload to the delegate ed0 and throwing for lf1, cc0
 * or t32; other kinds invoke the delegate as a suspend function.
 */
package unnamed

import kotlin.NoWhenBranchMatchedException

class DataStoreEmitter(
    private val delegate: Any?,
    private val kind: Int
) : ed0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun b(value: Any?) {
        when (kind) {
            0 -> when (val state = value as cu1) {
                is lf1 -> throw state.a
                is cc0 -> throw state.a
                is yz -> (delegate as ed0<Any?>).b(state.a)
                is t32 -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                else -> throw NoWhenBranchMatchedException()
            }
            else -> (delegate as suspend (Any?) -> Any?).invoke(value)
        }
    }
}
