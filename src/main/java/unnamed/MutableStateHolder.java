/*
 * State whose current value is read as a Flow and changed through a suspending transform.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

public interface MutableStateHolder {

    Object update(Function2 transform, Continuation continuation);

    Flow getState();
}
