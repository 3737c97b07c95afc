/*
 * Debounces layout changes into one delayed keyboard-height update. On each global layout it
 * measures the keyboard height, cancels the tracker's pending task and posts a new one 120 ms
 * later. Nothing happens if the tracker is missing or disabled.
 */
package app.web;

import android.os.Handler;
import android.view.ViewTreeObserver;

import app.colorspace.DelayedLayoutTask;
import com.almelor.app.Html5Activity;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   public final Html5Activity activity;

   public LayoutListener(Html5Activity activity) {
      this.activity = activity;
   }

   public void onGlobalLayout() {
      ViewportTracker tracker = this.activity.viewportTracker;
      if(tracker != null) {
         if(!tracker.disabled) {
            int keyboardHeight = tracker.computeKeyboardHeight(null);
            DelayedLayoutTask pending = tracker.pendingHide;
            Handler handler = tracker.handler;
            if(pending != null) {
               handler.removeCallbacks(pending);
               tracker.pendingHide = null;
            }

            // Layout passes at 0, 50 and 100 ms leave only the task posted at 100 ms, which runs
            // at 220 ms.
            byte taskKind = 1;
            tracker.pendingHide = new DelayedLayoutTask(keyboardHeight, taskKind, tracker);
            handler.postDelayed(tracker.pendingHide, 120L);
         }

      }
   }
}
