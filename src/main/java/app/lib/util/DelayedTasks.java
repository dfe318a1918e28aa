/*
 * A shared Handler on the main looper, so tasks posted from any thread run on the main thread
 * after at least the given delay.
 */
package app.lib.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks later on the main thread.
 */
public class DelayedTasks {
    private static final DelayedTasks INSTANCE = new DelayedTasks();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DelayedTasks getInstance() {
        return INSTANCE;
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
