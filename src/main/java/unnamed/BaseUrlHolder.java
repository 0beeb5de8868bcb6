/*
 * Holds a required BaseUrlInterceptor next to a shared flow that is created once, at construction.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class BaseUrlHolder {

    public final BaseUrlInterceptor baseUrlInterceptor;

    public final MutableSharedFlow channel;

    public BaseUrlHolder(final BaseUrlInterceptor baseUrlInterceptor) {
        Intrinsics.checkNotNullParameter(baseUrlInterceptor, "baseUrlInterceptor");
        this.baseUrlInterceptor = baseUrlInterceptor;
        // Replay 0 means a new collector gets no earlier values. With one buffer slot and
        // DROP_LATEST, an emission made while that slot is still full is discarded rather than
        // suspending the emitter.
        this.channel = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_LATEST);
    }

}
