/*
 * Stand-in for the Facebook SDK's session logger: logs session starts and ends, kept in logged in
 * order as "start <activity>" and "end <activity> <seconds> <interruptions>". Nothing is sent.
 */
package v2;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class SessionLogger {
    public static final List<String> logged = new ArrayList<>();

    private SessionLogger() {}

    public static void logActivateApp(String activityName, String sourceApp, Context context) {
        log("start " + activityName);
    }

    public static void logDeactivateApp(String activityName, SessionInfo session, String sourceApp) {
        long seconds = (session.sessionLastEventTime - session.sessionStartTime) / 1000;
        log("end " + activityName + " " + seconds + " " + session.interruptionCount);
    }

    private static void log(String line) {
        Log.d(ActivityLifecycleTracker.TAG, line);
        logged.add(line);
    }
}
