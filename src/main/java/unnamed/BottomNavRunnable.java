package unnamed;

import org.syretra.teloz.MainActivity;

/**
 * Posted after the bottom navigation was hidden (kind 0) or shown again (kind 1): lays out the
 * content anew for the space it now has.
 */
public final class BottomNavRunnable implements Runnable {

    public final MainActivity activity;
    public final int kind;

    public BottomNavRunnable(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.binding.content.requestLayout();
    }
}
