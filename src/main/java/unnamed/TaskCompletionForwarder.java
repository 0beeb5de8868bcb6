package unnamed;

import java.util.Objects;

/**
 * Copies the outcome of a finished task onto completionSource and always returns null.
 */
public final class TaskCompletionForwarder implements ev {

    public final int kind;

    public final by1 completionSource;


    @Override
    public final Object onComplete(ay1 task) {
        // Both kinds behave the same: a successful task's result goes to b(), and otherwise its
        // exception goes to a().
        switch (kind) {
            case 0:
                {
                    by1 presenter = completionSource;
                    if (task.i()) {
                        presenter.b(task.g());
                    } else {
                        Exception object = task.f();
                        // A failed task must carry an exception; a null one throws
                        // NullPointerException here and never reaches a().
                        Objects.requireNonNull(object);
                        presenter.a(object);
                    }
                    return null;
                }
            default:
                {
                    by1 presenter = completionSource;
                    if (task.i()) {
                        presenter.b(task.g());
                    } else {
                        Exception object = task.f();
                        Objects.requireNonNull(object);
                        presenter.a(object);
                    }
                    return null;
                }
        }
    }


    public TaskCompletionForwarder(by1 completionSource, int kind) {
        this.kind = kind;
        this.completionSource = completionSource;
    }
}
