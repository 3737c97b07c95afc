/*
 * Writes one log line for each Adjust tracking callback under the tag Adjust: successes at info
 * level and failures at warning level. One instance implements all four listener interfaces, and
 * the same four methods run whatever kind it holds.
 */
package app.tracking;

import android.util.Log;

import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;

/**
 * Logs Adjust's tracking outcomes; the kind (8 to 11) says which listener it is registered as.
 */
public final class TrackingLogger implements OnEventTrackingSucceededListener, OnEventTrackingFailedListener,
        OnSessionTrackingSucceededListener, OnSessionTrackingFailedListener {
    public final int kind;

    public TrackingLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onEventTrackingSucceeded(AdjustEventSuccess success) {
        Log.i("Adjust", "event tracked: " + success.eventToken);
    }

    @Override
    public final void onEventTrackingFailed(AdjustEventFailure failure) {
        // The token and message are joined with a space, and a null message prints as "null".
        Log.w("Adjust", "event failed: " + failure.eventToken + " " + failure.message);
    }

    @Override
    public final void onSessionTrackingSucceeded(AdjustSessionSuccess success) {
        Log.i("Adjust", "session tracked: " + success.message);
    }

    @Override
    public final void onSessionTrackingFailed(AdjustSessionFailure failure) {
        Log.w("Adjust", "session failed: " + failure.message);
    }
}
