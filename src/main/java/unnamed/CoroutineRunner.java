package unnamed;

public final class CoroutineRunner extends SuspendLambda implements Function2 {
   public final GlobalState runner;

   public CoroutineRunner(GlobalState globalState, Continuation continuation) {
      super(2, continuation);
      this.runner = globalState;
   }

   @Override
   public final Continuation create(Object object0, Continuation continuation) {
      return new CoroutineRunner(this.runner, continuation);
   }

   @Override  // unnamed.Function2
   public final Object invoke(Object object0, Object object1) {
      return ((CoroutineRunner)this.create(((LaunchScope)object0), ((Continuation)object1))).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultChecks.throwOnFailure(result);
      this.runner.execute();
      return Unit.INSTANCE;
   }
}
