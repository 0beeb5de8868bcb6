/*
 * Holds the suspended state of ReminderNotificationWorker.fetchVerse. On resumption, invokeSuspend
 * stores the incoming result, sets the sign bit of label, and calls fetchVerse again with this
 * object and a null first argument. This class neither reads nor writes the state and workerRef
 * fields.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.syretra.teloz.reminder.ReminderNotificationWorker;

public final class ReminderWorkerContinuation extends ContinuationImpl {
    public BibleLocationVerseRange state;

    public ReminderNotificationWorker workerRef;

    public final ReminderNotificationWorker worker;

    public int label;

    public Object result;

    public ReminderWorkerContinuation(ReminderNotificationWorker reminderNotificationWorker, Continuation<Object> continuation) {
        super(continuation);
        this.worker = reminderNotificationWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.worker.fetchVerse(null, this);
    }
}
