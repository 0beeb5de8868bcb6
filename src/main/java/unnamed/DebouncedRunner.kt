/*
 * Runs a worker through a runner while the value has active observers. Becoming active cancels any
 * pending cancellation job and starts the worker unless one is already running. Becoming inactive
 * launches a job that asks the runner to cancel. Once the callback given to the runner sets the
 * reference to null, both hooks do nothing.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class DebouncedRunner(
  context: CoroutineContext,
  intervalMs: Long,
  workerBlock: suspend CoroutineScope.() -> Unit
) : LiveValue() {

  private var runner: Runner?

  init {
    // This job is a child of the context's job, so cancelling that job also stops both launched
    // jobs.
    val scopeJob = SupervisorJob(context[Job])
    val scope = CoroutineScope(Dispatchers.Main.immediate + context + scopeJob)
    runner = Runner(this, workerBlock, intervalMs, scope) { runner = null }
  }

  override fun onActive() {
    super.onActive()
    val runner = this.runner
    if (runner != null) {
      // Becoming active again drops a pending cancellation
      runner.cancellationJob?.cancel()
      runner.cancellationJob = null
      if (runner.runningJob == null) {
        runner.runningJob = runner.scope.launch {
          runner.runPending()
        }
      }
    }
  }

  override fun onInactive() {
    super.onInactive()
    val runner = this.runner
    if (runner != null) {
      // Each deactivation must follow an activation that cleared the previous cancellation job.
      check(runner.cancellationJob == null) { "Cancel call cannot happen without a maybeRun" }
      runner.cancellationJob = runner.scope.launch(Dispatchers.Main.immediate) {
        runner.cancelPending()
      }
    }
  }

  // Completes immediately.
  suspend fun awaitCompletion() {
  }
}
