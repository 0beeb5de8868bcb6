/*
 * Runnable base class that carries a scheduled execution time and the scheduler task context that
 * applies to the task.
 */
package unnamed;

import kotlinx.coroutines.scheduling.TaskContext;
import kotlinx.coroutines.scheduling.TasksKt;

public abstract class DelayedTask implements Runnable {

    public long executionTime;

    public TaskContext taskContext;

    public DelayedTask(long executionTime, TaskContext taskContext) {
        this.executionTime = executionTime;
        this.taskContext = taskContext;
    }

    /**
     * Defaults to execution time zero and the non-blocking task context.
     */
    public DelayedTask() {
        TaskContext defaultContext = TasksKt.NonBlockingContext;
        executionTime = 0L;
        taskContext = defaultContext;
    }
}
