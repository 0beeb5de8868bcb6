/*
 * Creates named threads in one of two modes chosen by constructor. Mode 0 numbers plain threads
 * with a per-factory AtomicInteger, and mode 1 wraps each runnable, builds the thread with the
 * default factory and names it from a prefix plus a shared AtomicLong.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory {
    public final int mode;
    public final Object source;
    /**
     * Holds the AtomicInteger in mode 0 but the String prefix in mode 1, so casts in newThread
     * depend on mode.
     */
    public final Serializable counter;

    public NamedThreadFactory(BackgroundTaskExecutor sourceExecutor) {
        this.mode = 0;
        this.source = sourceExecutor;
        this.counter = new AtomicInteger(0);
    }

    public NamedThreadFactory(String prefix, AtomicLong counter) {
        this.mode = 1;
        this.counter = prefix;
        // In this mode the fields swap roles: source is the AtomicLong and counter is the prefix.
        this.source = counter;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (mode) {
            case 0: {
                Thread thread = new Thread(runnable);
                // Numbers start at 0 per factory, so the first thread is named "arch_disk_io_0",
                // the next "arch_disk_io_1".
                String s = String.format("arch_disk_io_%d", ((AtomicInteger) counter).getAndIncrement());
                thread.setName(s);
                return thread;
            }
            default: {
                final ThreadFactory defaultThreadFactory = Executors.defaultThreadFactory();
                WrappedRunnable wrapped = new WrappedRunnable(runnable);
                Thread thread2 = defaultThreadFactory.newThread(wrapped);
                // The counter is read and incremented after thread creation; with prefix "io-" and
                // counter 5 the name is "io-5" and the counter becomes 6.
                thread2.setName((String) counter + ((AtomicLong) source).getAndIncrement());

                return thread2;
            }
        }
    }
}
