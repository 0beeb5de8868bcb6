/*
 * A callback that receives an event type name with its Bundle of parameters.
 */
package unnamed;

import android.os.Bundle;

public interface BundleEventListener {

    void onEvent(String type, Bundle params);
}
