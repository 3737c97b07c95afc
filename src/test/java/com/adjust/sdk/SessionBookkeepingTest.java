/*
 * Feeds timestamped events for the activity "Main" into the session tracker and checks when a new
 * session starts, what the finished session logs and what is stored. The tracker keeps its session
 * in ActivityLifecycleTracker.currentSession, so the test clears that field and the logger first.
 */
package com.adjust.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import v2.ActivityLifecycleTracker;
import v2.SessionInfo;
import v2.SessionLogger;

@RunWith(RobolectricTestRunner.class)
public class SessionBookkeepingTest {
    private static SessionInfo event(long time) {
        // Runs one event for "Main" at the given time and requires the current session to take it
        // as its last event time.
        new TimestampedTask("Main", time, null).run();
        assertEquals(Long.valueOf(time), ActivityLifecycleTracker.currentSession.sessionLastEventTime);
        return ActivityLifecycleTracker.currentSession;
    }

    @Test
    public void sessionsSplitOnTheInactivityGap() {
        ActivityLifecycleTracker.currentSession = null;
        SessionLogger.logged.clear();
        // No settings were fetched, so the gap is 60 s.
        SessionInfo first = event(10_000);
        assertSame(first, event(12_000));
        assertSame(first, event(12_500));
        // 72 500 is exactly 60 000 ms after 12 500, and a gap of exactly 60 s still keeps the
        // session.
        assertSame(first, event(72_500));
        assertEquals(2, first.interruptionCount);
        assertEquals("10000,72500,2", SessionInfo.stored);

        // 132 501 is 60 001 ms after 72 500, one past the gap, so a new session begins and the
        // first one is ended.
        SessionInfo second = event(132_501);
        assertNotSame(first, second);
        assertEquals(0, second.interruptionCount);
        // The 62 matches the 62 500 ms from the first session's first event to its last, in whole
        // seconds; the 2 is its interruption count.
        assertEquals(List.of("start Main", "end Main 62 2", "start Main"), SessionLogger.logged);
        assertEquals("132501,132501,0", SessionInfo.stored);
    }
}
