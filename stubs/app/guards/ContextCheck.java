/*
 * Stand-in for the Kotlin coroutines runtime's CoroutineContext.ensureActive.
 */
package app.guards;

import java.util.concurrent.CancellationException;

import app.context.CoroutineContext;
import app.jobs.Job;

public final class ContextCheck {
    private ContextCheck() {
    }

    /** Throws when the context has a job that is no longer active. */
    public static void ensureActive(CoroutineContext context) {
        Job job = (Job) context.get(Job.KEY);
        if (job != null && !job.isActive()) {
            throw new CancellationException("Job is not active");
        }
    }
}
