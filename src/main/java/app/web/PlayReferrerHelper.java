/*
 * Takes an install referrer string and applies it at most once as deep-link parameters.
 * onReferrerReceived decodes it and finishes at once if it lacks the h5apk marker. Otherwise it
 * stores the label in PENDING and in shared preferences and posts a startup task to the main
 * thread. applyPendingReferrer applies the label once both app instances exist, and finishReferrer
 * clears it and starts another startup task on a new thread. The volatile fields let these steps
 * run on different threads.
 */
package app.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import links.DebugFlags;
import com.almelor.app.GlobalApplication;
import com.almelor.app.MainActivity;
import app.referrer.StartupTask;

import java.net.URLDecoder;

public abstract class PlayReferrerHelper {
   public static final Handler MAIN = new Handler(Looper.getMainLooper());
   public static volatile String PENDING = "";
   public static volatile boolean referrerChecked;

   public static void applyPendingReferrer(Context context) {
      if(!referrerChecked) {
         String label = PENDING;
         if(!label.isEmpty()) {
            if(DebugFlags.enabled) {
               // With the debug flag set, the label is discarded without being applied.
               finishReferrer(context);
            } else {
               MainActivity mainActivity = MainActivity.instance;
               GlobalApplication application = GlobalApplication.instance;
               // If either instance is still null nothing changes, so a later call can still apply
               // the label.
               if(mainActivity != null && application != null) {
                  GlobalApplication.applyDeeplinkParams(label);
                  finishReferrer(context);
                  return;
               }

            }
         }
      }
   }

   public static void finishReferrer(Context context) {
      referrerChecked = true;
      PENDING = "";
      Context appContext = context.getApplicationContext();
      String threadName = "play-referrer-done";
      (new Thread(new StartupTask(appContext, 4), threadName)).start();
   }

   public static void onReferrerReceived(Context context, String referrer) {
      String label;
      if(referrer == null) {
         label = "";
      } else {
         label = referrer;
         // Only percent-encoded input is decoded, so utm%3Dh5apk becomes utm=h5apk. On a decode
         // error the raw string is kept, and a null referrer becomes empty and is ignored.
         if(referrer.contains("%")) {
            try {
               label = URLDecoder.decode(referrer, "UTF-8");
            } catch (Exception e) {
               label = referrer;
            }
         }
      }

      StringBuilder message;
      if(!label.contains("h5apk")) {
         message = new StringBuilder();
         message.append("referrer ignored, no h5apk");
         Log.i("PlayReferrer", message.toString());
         finishReferrer(context);
      } else {
         message = new StringBuilder();
         message.append("referrer label=");
         message.append(label);
         Log.i("PlayReferrer", message.toString());
         PENDING = label;
         // commit writes synchronously, so the label is stored before the task is posted; mode 0
         // is MODE_PRIVATE.
         context.getApplicationContext().getSharedPreferences("play_referrer", 0).edit().putString("pending_label", label).commit();
         MAIN.post(new StartupTask(context, 7));
      }
   }
}
