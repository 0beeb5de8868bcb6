package unnamed;

public abstract class DelayedTask implements Runnable {

    public long executionTime;

    public TaskContext taskContext;

    public DelayedTask(long executionTime, TaskContext taskContext) {
        this.executionTime = executionTime;
        this.taskContext = taskContext;
    }

    /**
     * Default task: execution time 0 in the shared ProtocolState context.
     */
    public DelayedTask() {
        ProtocolState defaultContext = ProtocolState.INSTANCE;
        executionTime = 0L;
        taskContext = defaultContext;
    }
}
