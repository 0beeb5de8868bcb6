/*
 * Calls View.transformMatrixToGlobal and transformMatrixToLocal, and records in a static flag per
 * method when the runtime throws NoSuchMethodError. After that, the method is never called again
 * and the matrix passed in is left unchanged.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;

/**
 * Matrix transforms that are skipped for good once the platform reports them as missing.
 */
public class ViewMatrixCompat extends b92 {

    /**
     * Static, so one failure turns the call off for every instance for the life of the process.
     */
    public static boolean transformMatrixToGlobalSupported = true;

    public static boolean transformMatrixToLocalSupported = true;

    public void transformMatrixToGlobal(final View v, final Matrix localMatrix) {
        if (transformMatrixToGlobalSupported) {
            try {
                v.transformMatrixToGlobal(localMatrix);
            } catch (final NoSuchMethodError e) {
                transformMatrixToGlobalSupported = false;
            }
        }
    }

    public void transformMatrixToLocal(final View v, final Matrix globalMatrix) {
        if (transformMatrixToLocalSupported) {
            try {
                v.transformMatrixToLocal(globalMatrix);
            } catch (final NoSuchMethodError e) {
                transformMatrixToLocalSupported = false;
            }
        }
    }
}
