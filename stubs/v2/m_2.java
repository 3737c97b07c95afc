/*
 * Stand-in for the Facebook SDK's session logger: logs session starts and ends, kept in logged in
 * order as "start <activity>" and "end <activity> <seconds> <interruptions>". Nothing is sent.
 */
package v2;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class m_2 {
    public static final List<String> logged = new ArrayList<>();

    private m_2() {}

    public static void a(String activityName, String sourceApp, Context context) {
        log("start " + activityName);
    }

    public static void c(String activityName, l_2 session, String sourceApp) {
        long seconds = (session.b - session.c) / 1000;
        log("end " + activityName + " " + seconds + " " + session.d);
    }

    private static void log(String line) {
        Log.d(b_2.a, line);
        logged.add(line);
    }
}
