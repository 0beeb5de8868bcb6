package unnamed;

import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Coroutine body that returns the display label of every installed application.
 */
public final class InstalledAppsLoader extends CoroutineLambda implements UnaryFunction {
    public final AppsOwner owner;

    public InstalledAppsLoader(AppsOwner owner, CoroutineContinuation continuation) {
        super(1, continuation);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object argument) {
        CoroutineContinuation continuation = (CoroutineContinuation)argument;
        // Each call binds a fresh instance to the given continuation and runs the body
        // immediately.
        return new InstalledAppsLoader(this.owner, continuation).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the incoming result is a failure, it is rethrown before any work is done.
        ResultChecks.throwOnFailure(result);
        List applications = InstalledPackages.INSTANCE.getApplications(this.owner.context);
        AppsOwner owner = this.owner;
        // The list is presized from the application list. Labels keep the same order as the
        // applications, with one label each.
        ArrayList labels = new ArrayList(CollectionHelpers.collectionSizeOrDefault(applications));
        for(Object application: applications) {
            labels.add(((ApplicationInfo)application).loadLabel(owner.context.getPackageManager()).toString());
        }
        return labels;
    }

    @Override
    public final CoroutineContinuation create(CoroutineContinuation continuation) {
        return new InstalledAppsLoader(this.owner, continuation);
    }
}
