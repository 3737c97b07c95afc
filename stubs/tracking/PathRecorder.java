/*
 * Stand-in for the Facebook SDK's suggested-event logging: a predicted event is logged as an app
 * event named by its label.
 */
package tracking;

import android.os.Bundle;

import java.util.Arrays;

import fbevents.AppEventLoggerImpl;

public final class PathRecorder {
    public static void record(String label, String buttonText, float[] features) {
        Bundle params = new Bundle();
        params.putString("_is_suggested_event", "1");
        params.putString("_button_text", buttonText);
        params.putString("_dense_features", Arrays.toString(features));
        new AppEventLoggerImpl().logInternalEvent(label, params);
    }
}
