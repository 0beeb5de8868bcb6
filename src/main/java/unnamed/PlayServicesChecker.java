/*
 * Decides once per process whether the Google Play services package is present and passes a
 * signature check, caching the answer in static fields. The package info is read together with its
 * signatures. It counts as valid only if GoogleSignatureVerifier.zzb rejects it when passed false
 * and accepts it when passed true. Builds whose type is not "user" always get true.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.common.GoogleSignatureVerifier;
import com.google.android.gms.common.wrappers.Wrappers;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PlayServicesChecker {
    public static boolean valid;
    public static boolean checked;
    public static final AtomicBoolean atomicFlag;

    static {
        new AtomicBoolean();
        atomicFlag = new AtomicBoolean();
    }

    public static boolean isGooglePlayAvailable(Context context) {
        if (!checked) {
            try {
                // Flag 64 is PackageManager.GET_SIGNATURES, so the returned info carries the
                // signatures the verifier inspects.
                PackageInfo info = Wrappers.packageManager(context).getPackageInfo("com.google.android.gms", 64);
                GoogleSignatureVerifier.getInstance(context);
                if (info != null && !GoogleSignatureVerifier.zzb(info, false) && GoogleSignatureVerifier.zzb(info, true)) {
                    valid = true;
                } else {
                    valid = false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("GooglePlayServicesUtil", "Cannot find Google Play services package name.", e);
            } finally {
                // checked is set even when the package is missing, so a failed lookup is never
                // retried and valid keeps its default of false.
                checked = true;
            }
        }
        // On a userdebug or eng build, true is returned whatever valid holds.
        return valid || !"user".equals(Build.TYPE);
    }
}
