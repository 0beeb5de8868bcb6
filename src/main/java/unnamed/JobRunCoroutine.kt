/*
 * Drives one job run as a hand-written suspend state machine. The first entry notifies the service
 * and hands JobWorkTask to the background dispatcher through o90.L1. A later resume continues from
 * the stored label. Both paths then cast the outcome to JobResult and pass its result to
 * onJobResult. n builds a fresh instance and runs it from the start, while d only builds one for a
 * given completion.
 */
package unnamed

import android.app.job.JobParameters

/**
 * Coroutine body of a scheduled job: runs the work on a background dispatcher, applies its result
 * and always finishes the job, also when the work fails.
 */
class JobServiceCompatWrapper(
    val service: JobServiceCompat,
    val params: JobParameters,
    completion: dv?,
) : fw1(2, completion), ci0 {
    /**
     * 0 before the first entry and 1 while waiting on the background work; any other value is
     * rejected.
     */
    var label = 0

    override fun h(value: Any?): Any? {
        var result = value
        val suspended = nw.COROUTINE_SUSPENDED
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            try {
                p60.u0(result)
            } catch (e: Throwable) {
                JobServiceCompat.finishJob(service, params)
                throw e
            }
        } else {
            p60.u0(result)
            try {
                service.onJobStarted()
                val dispatcher = AppDispatchers.instance.background()
                val work = JobWorkTask(service, params, null)
                // Set before the call so that a resume after suspension takes the label-1 branch.
                label = 1
                result = o90.L1(dispatcher, work, this)
                if (result === suspended) {
                    return suspended
                }
            } catch (e: Throwable) {
                JobServiceCompat.finishJob(service, params)
                throw e
            }
        }
        try {
            val jobResult = result as JobResult
            service.onJobResult(jobResult.result)
        } catch (e: Throwable) {
            JobServiceCompat.finishJob(service, params)
            throw e
        }
        JobServiceCompat.finishJob(service, params)
        return x32.a
    }

    override fun n(scope: Any?, continuation: Any?): Any? {
        return JobServiceCompatWrapper(service, params, continuation as dv).h(x32.a)
    }

    override fun d(value: Any?, completion: dv): dv {
        return JobServiceCompatWrapper(service, params, completion)
    }
}
