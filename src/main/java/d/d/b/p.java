package d.d.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks in order on one background thread.
 */
public class p {
    private static final p INSTANCE = new p();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static p a() {
        return INSTANCE;
    }

    public void b(Runnable task) {
        executor.execute(task);
    }
}
