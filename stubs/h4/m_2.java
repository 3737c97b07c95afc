/*
 * Stand-in for Google Play services' tagged logger.
 */
package h4;

import android.util.Log;

public class m_2 {
    public final String tag;

    public m_2(String tag) {
        this.tag = tag;
    }

    public void debug(String message, Object[] args) {
        Log.d(tag, args.length == 0 ? message : String.format(message, args));
    }
}
