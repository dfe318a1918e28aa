/*
 * Shares one single-thread executor, so tasks run one at a time in the order they were submitted,
 * off the caller's thread.
 */
package app.lib.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks in order on one background thread.
 */
public class BackgroundTasks {
    private static final BackgroundTasks INSTANCE = new BackgroundTasks();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static BackgroundTasks getInstance() {
        return INSTANCE;
    }

    /**
     * Returns at once; the task runs later on the worker thread.
     */
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
