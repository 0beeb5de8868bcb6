/*
 * Thread factory that names every thread it creates "heartbeat-information-executor".
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class HeartbeatThreadFactory implements ThreadFactory {
    public static final HeartbeatThreadFactory INSTANCE = new HeartbeatThreadFactory();

    @Override
    public final Thread newThread(Runnable runnable) {
        int n = HeartbeatController.initState;
        return new Thread(runnable, "heartbeat-information-executor");
    }
}
