/*
 * Stand-in for the Facebook SDK's activity-result callback, kept by request code in
 * fbcallback.CallbackRegistry.
 */
package b3;

import android.content.Intent;

public interface Callback {
    void onActivityResult(int resultCode, Intent data);
}
