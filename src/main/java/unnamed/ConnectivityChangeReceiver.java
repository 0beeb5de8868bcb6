/*
 * Broadcast receiver whose behaviour is fixed by kind at construction, with target cast to a
 * different type for each kind. Kind 0 calls f() on target for every broadcast, and kind 1
 * forwards any non-null intent to target's g. Any other kind reacts only to the
 * CONNECTIVITY_CHANGE action.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ConnectivityChangeReceiver extends BroadcastReceiver {

    public final Object target;

    public final int kind;

    public ConnectivityChangeReceiver(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context sender, Intent intent) {
        switch (kind) {
            case 0:
                ((s6) target).f();
                break;
            case 1:
                if (intent != null) {
                    ((il) target).g(intent);
                }
                break;
            default:
                // Null intents and other actions are ignored here, and the action is checked for
                // null before equals is called.
                if (intent != null
                        && intent.getAction() != null
                        && intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    ow0 logger = ow0.g();
                    String simpleName = r31.j;
                    logger.c();
                    r31 tracker = (r31) target;
                    // The result of the tracker's own f() is passed back into its c().
                    tracker.c(tracker.f());
                }
                break;
        }
    }
}
