/*
 * Gives an Android view model its own coroutine contexts on the main dispatcher. Coroutines
 * launched with the view model as their scope run on the main thread and are cancelled in
 * onCleared.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public class CoroutineViewModel extends AndroidViewModel implements CoroutineScope {
   public final CoroutineContext coroutineContext;
   public final CoroutineScope scope;

   public CoroutineViewModel(Application application) {
      super(application);
      Intrinsics.checkNotNullParameter(application, "application");
      // Each context gets its own new Job, so the two do not share cancellation.
      this.coroutineContext = Dispatchers.getMain().plus(JobKt.Job(null));
      this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().plus(JobKt.Job(null)));
   }

   @Override
   public final CoroutineContext getCoroutineContext() {
      return this.coroutineContext;
   }

   @Override
   public final void onCleared() {
      CoroutineContext context = this.coroutineContext;
      // The constructor always adds a Job to coroutineContext, so checkNotNull holds here.
      // Cancelling that Job ends the coroutines started through this view model as a
      // CoroutineScope.
      CoroutineContext.Element job = context.get(Job.Key);
      Intrinsics.checkNotNull(job);
      ((Job)job).cancel(null);
   }
}
