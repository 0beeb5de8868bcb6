/*
 * A constraint observer fed by the network tracker from CallContext. It applies only to work items
 * whose condition type is NOT_ROAMING.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public final class NotRoamingNetworkController extends ConstraintObserver {

    public static final String LOG_TAG = ow0.n("NetworkNotRoamingCtrlr");

    public NotRoamingNetworkController(
        Context context,
        ActivityBinding binding
    ) {
        super((NetworkTracker) CallContext.forContext(context, binding).networkTracker);
    }

    @Override
    public boolean matches(ConstraintItem workSpec) {
        return workSpec.condition.type == s31.NOT_ROAMING;
    }

    @Override
    public boolean isStateMatch(Object value) {
        NetworkState state = (NetworkState) value;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Returns true when the network is disconnected or roaming; a connected network that
            // is not roaming gives false.
            return !state.connected || !state.notRoaming;
        } else {
            // before API 24 only the connected state is checked
            ow0.g().c();
            return !state.connected;
        }
    }
}
