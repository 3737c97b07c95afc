/*
 * Stand-in for the Kotlin coroutines runtime's ThreadLocalEventLoop: one event loop per thread.
 */
package app.jobs;

public final class EventLoopHolder {
    private static final ThreadLocal<EventLoop> LOOP = new ThreadLocal<>();

    private EventLoopHolder() {
    }

    /** The current thread's loop, made on first use. */
    public static EventLoop getEventLoop() {
        EventLoop loop = LOOP.get();
        if (loop == null) {
            loop = new EventLoop(Thread.currentThread());
            LOOP.set(loop);
        }
        return loop;
    }

    static void release(EventLoop loop) {
        if (LOOP.get() == loop) {
            LOOP.remove();
        }
    }
}
