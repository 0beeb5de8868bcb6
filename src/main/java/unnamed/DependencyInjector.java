package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Injects an activity, fragment, view, worker or receiver through the nearest ComponentProvider: a
 * fragment's parent fragments first, then its activity, then the Application; anything else through
 * the Application.
 */
public final class DependencyInjector {

    private DependencyInjector() {
    }

    public static void inject(Object target) {
        findProvider(target).getComponent().inject(target);
    }

    /**
     * For objects that are no Context, such as workers: the Application's injector.
     */
    public static void inject(Context context, Object target) {
        findProvider(context).getComponent().inject(target);
    }

    public static ComponentProvider findProvider(Object target) {
        Context context;
        if (target instanceof Fragment) {
            Fragment fragment = (Fragment) target;
            for (Fragment parent = fragment.getParentFragment(); parent != null; parent = parent.getParentFragment()) {
                if (parent instanceof ComponentProvider) {
                    return (ComponentProvider) parent;
                }
            }
            Activity activity = fragment.requireActivity();
            if (activity instanceof ComponentProvider) {
                return (ComponentProvider) activity;
            }
            context = activity;
        } else if (target instanceof View) {
            context = ((View) target).getContext();
        } else {
            context = (Context) target;
        }
        Context application = context.getApplicationContext();
        if (application instanceof ComponentProvider) {
            return (ComponentProvider) application;
        }
        throw new IllegalArgumentException("No injector was found for " + target.getClass().getCanonicalName());
    }
}
