/*
 * Runs one action on an Html5Activity, chosen by the integer kind given at construction.
 */
package app.web;

import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.almelor.app.Html5Activity;

public final class ActivityTask implements Runnable {
   public final int kind;
   public final Html5Activity activity;

   public ActivityTask(Html5Activity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   public void run() {
      Html5Activity activity = this.activity;
      switch(this.kind) {
      case 0:
         // Asks only once per activity, only on API 33 and later, only while the activity is
         // alive, and only if the permission isn't granted; the flag is set before the request so
         // later runs skip it.
         if(!activity.notificationPermissionRequested && Build.VERSION.SDK_INT >= 33 && !activity.isFinishing() && !activity.isDestroyed()
               && activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
            activity.notificationPermissionRequested = true;
            Log.i("PushJump", "request POST_NOTIFICATIONS");
            activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 1001);
         }

         return;
      case 1:
         activity.tryFlushGameJump();
         return;
      case 2:
         WebView webView = activity.webView;
         if(webView != null) {
            // The typeof guard stops pages without this handler from throwing.
            webView.evaluateJavascript("javascript:typeof window.onReadStorageResult==='function'&&window.onReadStorageResult('granted')", null);
         }

         return;
      default:
         // Any kind other than 0, 1 or 2 resets the attempt counter before flushing.
         activity.jumpAttempt = 0;
         activity.tryFlushGameJump();
         return;
      }
   }
}
