/*
 * Wraps a call to GlobalState.start as a suspend lambda that takes a coroutine scope, so it can
 * serve as a coroutine body. invoke builds a fresh copy bound to the given continuation through
 * create and runs it at once. invokeSuspend rethrows a failed incoming result, then calls start
 * and returns Unit without suspending.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CoroutineRunner extends SuspendLambda implements Function2<Object, Object, Object> {
   public final GlobalState runner;

   public CoroutineRunner(GlobalState globalState, Continuation continuation) {
      super(2, continuation);
      this.runner = globalState;
   }

   @Override
   public final Continuation create(Object object0, Continuation continuation) {
      return new CoroutineRunner(this.runner, continuation);
   }

   @Override  // kotlin.jvm.functions.Function2
   public final Object invoke(Object object0, Object object1) {
      return ((CoroutineRunner)this.create(((CoroutineScope)object0), ((Continuation)object1))).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      this.runner.start();
      return Unit.INSTANCE;
   }
}
