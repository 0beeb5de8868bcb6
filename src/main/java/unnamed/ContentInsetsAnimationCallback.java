package unnamed;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

import org.syretra.teloz.MainActivity;

/**
 * Lets the main screen's content follow inset animations, such as the keyboard's, as they run.
 */
public final class ContentInsetsAnimationCallback extends WindowInsetsAnimationCompat.Callback {

    public final MainActivity activity;

    public ContentInsetsAnimationCallback(MainActivity activity) {
        super(DISPATCH_MODE_CONTINUE_ON_SUBTREE);
        this.activity = activity;
    }

    @Override
    public WindowInsetsCompat onProgress(WindowInsetsCompat insets, List<WindowInsetsAnimationCompat> runningAnimations) {
        return insets;
    }
}
