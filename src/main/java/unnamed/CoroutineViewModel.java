package unnamed;

import android.app.Application;

public class CoroutineViewModel extends ApplicationViewModel implements DataSourceProvider {
   public final CoroutineContext coroutineContext;
   public final CoroutineScopeImpl scope;

   public CoroutineViewModel(Application application) {
      super(application);
      StaticUtils.checkNotNullParameter(application, "application");
      DispatcherHolder dispatchers = DispatcherHolder.instance;
      this.coroutineContext = dispatchers.dispatcher().plus(JobFactory.newJob());
      this.scope = (CoroutineScopeImpl)StaticUtils.createCoroutineScope(dispatchers.dispatcher().plus(JobFactory.newJob()));
   }

   @Override
   public final CoroutineContext getDataSource() {
      return this.coroutineContext;
   }

   @Override
   public final void onCleared() {
      CoroutineContext context = this.coroutineContext;
      int keyId = Job.keyId;
      ContextKey key = ActivityCompanion.jobKey;
      ContextElement job = context.get(key);
      StaticUtils.checkNotNull(job);
      StaticUtils.cancelJobDefault((Job)job, null, 1, null);
   }
}
