/*
 * Stand-in for the event-transport library's scheduler: backends by name, an executor, and the
 * events it has stored for sending.
 */
package scheduler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import backend.TransportBackend;
import events.EventPayload;
import executor.EventExecutor;
import tasks.TaskExecutor;

public final class EventScheduler {
    public static final Logger logger = Logger.getLogger(EventScheduler.class.getName());

    public final Map<String, TransportBackend> backendRegistry = new ConcurrentHashMap<>();
    public final TaskExecutor executor = new EventExecutor();
    public final List<EventPayload> stored = new CopyOnWriteArrayList<>();
}
