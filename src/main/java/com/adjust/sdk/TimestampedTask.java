/*
 * Runnable whose fields b and c hold different types depending on the constructor: opcodes 0 to 3
 * forward a handler, deep link and timestamp to four different ActivityHandler methods. Opcode 4
 * maintains the v2.SessionInfo in v2.ActivityLifecycleTracker.currentSession: it creates it when
 * absent, replaces it after an inactivity gap, increments interruptionCount on shorter gaps over one
 * second, then records the timestamp and calls its writeSessionToDisk.
 */
package com.adjust.sdk;

import android.content.Context;

import b3.FetchedAppSettings;
import b3.FetchedAppSettingsManager;

import i2.FacebookSdk;

public final class TimestampedTask implements Runnable {
    public final int a;
    public final Object b;       // reused: ActivityHandler | String
    public final Object c;       // reused: AdjustDeeplink | Context
    public final long d;

    // ActivityHandler + AdjustDeeplink
    public TimestampedTask(ActivityHandler handler, AdjustDeeplink data, long timestamp, int opcode) {
        this.a = opcode;
        this.b = handler;
        this.c = data;
        this.d = timestamp;
    }

    // String (activityName) + long (timestamp) + Context
    public TimestampedTask(String activityName, long timestamp, Context context) {
        // Opcode 4 is fixed here; the casts in run rely on b holding a String and c a Context for
        // this opcode.
        this.a = 4;
        this.d = timestamp;
        this.b = activityName;
        this.c = context;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                ActivityHandler.d((ActivityHandler) this.b,
                                  (AdjustDeeplink) this.c,
                                  this.d);
                break;
            case 1:
                ActivityHandler.N((ActivityHandler) this.b,
                                  (AdjustDeeplink) this.c,
                                  this.d);
                break;
            case 2:
                ActivityHandler.D((ActivityHandler) this.b,
                                  (AdjustDeeplink) this.c,
                                  this.d);
                break;
            case 3:
                ActivityHandler.G((ActivityHandler) this.b,
                                  (AdjustDeeplink) this.c,
                                  this.d);
                break;
            default: // opcode 4
                long timestamp = this.d;
                String activityName = (String) this.b;
                Context context = (Context) this.c;

                Long lastInterval;
                v2.SessionInfo sessionManager = v2.ActivityLifecycleTracker.currentSession;
                if (sessionManager != null) {
                    // The previous timestamp is read before any replacement, because a rollover
                    // below overwrites v2.ActivityLifecycleTracker.currentSession.
                    lastInterval = sessionManager.sessionLastEventTime;
                } else {
                    lastInterval = null;
                }

                if (v2.ActivityLifecycleTracker.currentSession == null) {
                    v2.ActivityLifecycleTracker.currentSession = new v2.SessionInfo(timestamp, null);
                    v2.SessionLogger.logActivateApp(activityName, v2.ActivityLifecycleTracker.sourceApplication, context);
                } else if (lastInterval != null) {
                    long timeSinceLastEvent = timestamp - lastInterval;

                    FetchedAppSettings config = FetchedAppSettingsManager.getAppSettingsWithoutQuery(FacebookSdk.getApplicationId());
                    // The threshold is in seconds and falls back to 60 when no config is returned.
                    long inactivityThreshold = (config == null)
                            ? 60
                            : config.sessionTimeoutInSeconds;

                    // Example: with threshold 60 and a last timestamp of 10000, an event at 75000
                    // gives 65000 > 60000 and rolls over; one at 12000 gives 2000 and only
                    // increments interruptionCount.
                    if (timeSinceLastEvent > inactivityThreshold * 1000) { // seconds -> ms
                        v2.SessionLogger.logDeactivateApp(activityName, v2.ActivityLifecycleTracker.currentSession, v2.ActivityLifecycleTracker.sourceApplication);
                        v2.SessionLogger.logActivateApp(activityName, v2.ActivityLifecycleTracker.sourceApplication, context);
                        v2.ActivityLifecycleTracker.currentSession = new v2.SessionInfo(timestamp, null);
                    } else if (timeSinceLastEvent > 1000L) {
                        v2.SessionInfo s = v2.ActivityLifecycleTracker.currentSession;
                        if (s != null) s.interruptionCount++;
                    }
                }

                // Runs on every path, including the first event and gaps of one second or less, so
                // the next call measures from this event.
                v2.SessionInfo sessionManager2 = v2.ActivityLifecycleTracker.currentSession;
                if (sessionManager2 != null) {
                    sessionManager2.sessionLastEventTime = timestamp;
                }

                v2.SessionInfo sessionManager3 = v2.ActivityLifecycleTracker.currentSession;
                if (sessionManager3 != null) {
                    sessionManager3.writeSessionToDisk();
                }
                break;
        }
    }
}
