/*
 * Requests runtime permissions for an activity after checking that no permission name is null or
 * empty.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Objects;

public abstract class PermissionCompat extends ColorResolver {
    public static final int PERMISSION_REQUEST_CODE_MASK;

    static {
        PERMISSION_REQUEST_CODE_MASK = 0;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        String[] checked = permissions;
        int length = permissions.length;

        int index;
        for(index = 0; index < length; ++index) {
            String permission = checked[index];
            // One bad entry rejects the whole request, and the message lists every name.
            if (TextUtils.isEmpty(permission)) {
                throw new IllegalArgumentException(StringHelpers.appendAll(StringHelpers.builderOf("Permission request for permissions "),  Arrays.toString(permissions), " must not contain null or empty values"));
            }
        }

        // Below API 23 only activities implementing LegacyPermissionCallback get a
        // PermissionRequestRunnable posted on the main thread. Other activities get no callback at
        // all.
        if (Build.VERSION.SDK_INT < 23) {
            if (activity instanceof LegacyPermissionCallback) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new PermissionRequestRunnable(permissions, activity, requestCode, 2));
            }

        } else {
            if (activity instanceof PermissionRationaleAware) {
                Objects.requireNonNull((PermissionRationaleAware) activity);
            }

            // From API 23 the platform Activity.requestPermissions handles the request and reports
            // back through the activity's result callback.
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
