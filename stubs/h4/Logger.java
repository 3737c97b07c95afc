/*
 * Stand-in for Google Play services' tagged logger.
 */
package h4;

import android.util.Log;

public class Logger {
    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String message, Object[] args) {
        Log.d(tag, args.length == 0 ? message : String.format(message, args));
    }
}
