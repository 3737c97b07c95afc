/*
 * Stand-in for the Kotlin coroutines runtime's BlockingCoroutine: the coroutine of runBlocking.
 */
package app.jobs;

import java.util.concurrent.locks.LockSupport;

import app.context.CoroutineContext;

public class BlockingCoroutine extends JobImpl {
    public final EventLoop eventLoop;
    private final Thread blockedThread;

    public BlockingCoroutine(CoroutineContext parentContext, Thread blockedThread, EventLoop eventLoop) {
        super(parentContext, true);
        this.blockedThread = blockedThread;
        this.eventLoop = eventLoop;
    }

    // Wakes the waiting thread when the coroutine ended on another one.
    protected void afterCompletion(Object state) {
        if (Thread.currentThread() != blockedThread) {
            LockSupport.unpark(blockedThread);
        }
    }
}
