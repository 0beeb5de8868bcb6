/*
 * Suspend lambda that loads the installed applications through StringUtils and returns their
 * display labels as strings, in the same order. invoke builds a fresh instance bound to the given
 * continuation and runs its body at once. create does the same binding without running it.
 */
package unnamed;

import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class InstalledAppsLoader extends SuspendLambda implements Function1<Object, Object> {
    public final MigrateViewModel owner;

    public InstalledAppsLoader(MigrateViewModel owner, Continuation continuation) {
        super(1, continuation);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object argument) {
        Continuation continuation = (Continuation)argument;
        return new InstalledAppsLoader(this.owner, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The body has no suspension point, so it runs to completion within the call that starts
        // it.
        List applications = StringUtils.INSTANCE.getApplications(this.owner.context);
        MigrateViewModel owner = this.owner;
        // Presized to the application count, since the list is a collection with a known size.
        ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(applications, 10));
        for(Object application: applications) {
            labels.add(((ApplicationInfo)application).loadLabel(owner.context.getPackageManager()).toString());
        }
        return labels;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new InstalledAppsLoader(this.owner, continuation);
    }
}
