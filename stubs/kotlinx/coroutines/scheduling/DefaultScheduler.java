/*
 * Stand-in for the Kotlin coroutines runtime's default scheduler: a pool of daemon workers, one per
 * processor and at least two.
 */
package kotlinx.coroutines.scheduling;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.context.CoroutineContext;
import app.jobs.CoroutineDispatcher;
import kotlinx.coroutines.internal.SystemProps;

public final class DefaultScheduler extends CoroutineDispatcher {
    private final AtomicInteger workers = new AtomicInteger();
    private final ExecutorService pool = Executors.newFixedThreadPool(Math.max(2, SystemProps.AVAILABLE_PROCESSORS), task -> {
        Thread t = new Thread(task, "DefaultDispatcher-worker-" + workers.incrementAndGet());
        t.setDaemon(true);
        return t;
    });

    public void dispatch(CoroutineContext context, Runnable block) {
        pool.execute(block);
    }
}
