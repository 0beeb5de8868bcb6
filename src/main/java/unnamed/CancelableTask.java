/*
 * Coordinates a one-time cancellation with a listener that may be attached before or after it.
 * cancel marks the task and calls the current listener outside the lock while running is true.
 * setDelegate waits for that call to finish before replacing the listener. A non-null listener set
 * after cancellation is called at once.
 */
package unnamed;

import androidx.core.os.CancellationSignal;

public final class CancelableTask
{
    public boolean canceled;

    public CancellationSignal.OnCancelListener delegate;

    public boolean running;

    /**
     * A second cancel returns immediately. The listener is read under the lock but called outside
     * it. running is cleared and waiters are woken whether or not onCancel throws.
     */
    public final void cancel()
    {
        CancellationSignal.OnCancelListener listener;
        synchronized(this)
        {
            if(canceled)
                return;
            canceled = true;
            running = true;
            listener = delegate;
        }
        if(listener != null)
        {
            try
            {
                listener.onCancel();
            } catch(Throwable e)
            {
                synchronized(this)
                {
                    running = false;
                    notifyAll();
                }
                throw e;
            }
        }
        synchronized(this)
        {
            running = false;
            notifyAll();
        }
    }

    public final void setDelegate(CancellationSignal.OnCancelListener listener)
    {
        synchronized(this)
        {
            // wait until a running cancel() has finished
            while(running)
                try
                {
                    wait();
                } catch(InterruptedException interruptedexception) { }
            // Setting the same listener again does nothing, so an already-canceled listener is not
            // called twice.
            if(delegate == listener)
                return;
            delegate = listener;
            if(!canceled || listener == null)
                return;
        }
        // Called outside the lock, the same way cancel does it.
        listener.onCancel();
    }

    public CancelableTask() { }
}
