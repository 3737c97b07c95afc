/*
 * Stand-in for the Kotlin coroutines runtime's EventLoop: a task queue run by one waiting thread.
 */
package app.jobs;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.LockSupport;

import app.context.CoroutineContext;

public class EventLoop extends CoroutineDispatcher {
    /** The use-count step of an unconfined user, kept apart from the ordinary ones. */
    public static final int DELTA_UNIT = 1 << 16;

    private final Thread thread;
    private final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private long useCount;

    EventLoop(Thread thread) {
        this.thread = thread;
    }

    public void dispatch(CoroutineContext context, Runnable block) {
        queue.add(block);
        LockSupport.unpark(thread);
    }

    /** Runs the next queued task; answers how long the thread may then park (0 while tasks remain). */
    public long nextTime() {
        Runnable task = queue.poll();
        if (task != null) {
            task.run();
        }
        return queue.isEmpty() ? Long.MAX_VALUE : 0L;
    }

    public void incrementUseCount(boolean unconfined) {
        useCount += unconfined ? DELTA_UNIT : 1;
    }

    /** When the last user leaves, the loop leaves its thread, which gets a new one next time. */
    public void decrementUseCount(boolean unconfined) {
        useCount -= unconfined ? DELTA_UNIT : 1;
        if (useCount <= 0) {
            EventLoopHolder.release(this);
        }
    }
}
