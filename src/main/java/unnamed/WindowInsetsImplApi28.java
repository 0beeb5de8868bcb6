/*
 * An API 28 insets implementation that adds display cutout support. It can wrap the platform
 * cutout and return a copy of the insets with the cutout consumed. Equality compares both the
 * platform insets and the consumed insets.
 */
package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class WindowInsetsImplApi28 extends WindowInsetsImplBase {

    public WindowInsetsImplApi28(
        final sa2 windowInsetsCompat,
        final WindowInsets windowInsets
    ) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public sa2 consumeDisplayCutout() {
        // The platform returns new WindowInsets, which are wrapped with no view.
        return sa2.k(this.platformInsets
            .consumeDisplayCutout(), null);
    }

    @Override
    public p50 getDisplayCutout() {
        final DisplayCutout displayCutout = this.platformInsets.getDisplayCutout();
        // Returns null when the window has no cutout.
        return (displayCutout == null) ? null : new p50(displayCutout);
    }

    @Override
    public int hashCode() {
        // Hashing only the platform insets agrees with equals, since equal objects always have
        // equal platform insets.
        return this.platformInsets.hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof also accepts subclasses.
        if (!(obj instanceof WindowInsetsImplApi28)) {
            return false;
        }
        final WindowInsetsImplApi28 windowInsetsImplApi28 = (WindowInsetsImplApi28) obj;
        return Objects.equals(this.platformInsets, windowInsetsImplApi28.platformInsets) && Objects.equals(this.consumedInsets, windowInsetsImplApi28.consumedInsets);
    }
}
