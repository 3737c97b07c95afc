/*
 * Stand-in for the event-transport library's store-and-schedule step: the event is stored on the
 * scheduler. No work scheduler is here to send it, so the record and attempt are not used.
 */
package schedule;

import events.EventPayload;
import events.EventRecord;
import scheduler.EventScheduler;

public final class ScheduleTask implements Runnable {
    private final EventScheduler scheduler;
    private final EventPayload event;

    public ScheduleTask(EventScheduler scheduler, EventRecord record, EventPayload event, int attempt) {
        this.scheduler = scheduler;
        this.event = event;
    }

    @Override
    public void run() {
        scheduler.stored.add(event);
    }
}
