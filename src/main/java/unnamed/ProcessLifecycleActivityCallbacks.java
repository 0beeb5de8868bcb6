/*
 * Activity lifecycle callbacks that keep counters on the qd1 owner. Each pause lowers u; when u
 * reaches zero, runnable z is posted on x with a 700 ms delay. Each stop lowers t; when t reaches
 * zero while v is set, ON_STOP is sent through y and w is set to true. Before API 29, a created
 * activity's report fragment receives the owner's A. On newer versions, a per-activity callback is
 * registered in the pre-create step instead.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

public final class ProcessLifecycleActivityCallbacks extends EmptyActivityCallbacks {
    public final qd1 this$0;

    public ProcessLifecycleActivityCallbacks(qd1 processLifecycleOwner) {
        this.this$0 = processLifecycleOwner;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (Build.VERSION.SDK_INT < 29) {
            int i = ni1.u;
            ((ni1) activity.getFragmentManager().findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag")).t = this.this$0.A;
        }
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle bundle) {
        // onActivityPreCreated exists only from API 29, which matches the version guard in
        // onActivityCreated.
        activity.registerActivityLifecycleCallbacks(new ProcessActivityCallbacks(this));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        qd1 processLifecycleOwner = this.this$0;
        int i = processLifecycleOwner.u - 1;
        processLifecycleOwner.u = i;
        if (i == 0) {
            processLifecycleOwner.x.postDelayed(processLifecycleOwner.z, 700L);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        qd1 processLifecycleOwner = this.this$0;
        int i = processLifecycleOwner.t - 1;
        processLifecycleOwner.t = i;
        if (i == 0 && processLifecycleOwner.v) {
            processLifecycleOwner.y.e(is0.ON_STOP);
            processLifecycleOwner.w = true;
        }
    }
}
