package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Objects;

/**
 * Copies the outcome of a finished task onto completionSource and always returns null.
 */
public final class TaskCompletionForwarder implements Continuation {

    public final int kind;

    public final TaskCompletionSource completionSource;


    @Override
    public final Object then(Task task) {
        // Both kinds behave the same: a successful task's result goes to trySetResult(), and
        // otherwise its exception goes to trySetException().
        switch (kind) {
            case 0:
                {
                    TaskCompletionSource presenter = completionSource;
                    if (task.isSuccessful()) {
                        presenter.trySetResult(task.getResult());
                    } else {
                        Exception object = task.getException();
                        // A failed task must carry an exception; a null one throws
                        // NullPointerException here and never reaches trySetException().
                        Objects.requireNonNull(object);
                        presenter.trySetException(object);
                    }
                    return null;
                }
            default:
                {
                    TaskCompletionSource presenter = completionSource;
                    if (task.isSuccessful()) {
                        presenter.trySetResult(task.getResult());
                    } else {
                        Exception object = task.getException();
                        Objects.requireNonNull(object);
                        presenter.trySetException(object);
                    }
                    return null;
                }
        }
    }


    public TaskCompletionForwarder(TaskCompletionSource completionSource, int kind) {
        this.kind = kind;
        this.completionSource = completionSource;
    }
}
