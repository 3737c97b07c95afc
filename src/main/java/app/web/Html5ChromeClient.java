/*
 * Handles browser-level events for the activity's WebViews. Script-requested windows open as
 * full-size popup WebViews stacked in the activity's web layout and are closed again when the page
 * asks. "share:" prompts become a system share chooser, load progress goes to the activity's
 * progress bar, and file chooser requests go to a system picker. Popups get this same client, so
 * windows they open or close come back here too.
 */
package app.web;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.almelor.app.Html5Activity;
import com.hp.mexvip.R;

import java.util.ArrayList;

public final class Html5ChromeClient extends WebChromeClient {
   public final Html5Activity activity;

   public Html5ChromeClient(Html5Activity activity) {
      this.activity = activity;
   }

   public void onCloseWindow(WebView view) {
      if(view != null) {
         Html5Activity activity = this.activity;
         // The main WebView is never closed from here, even if its page calls window.close().
         if(view == activity.webView) {
            return;
         }

         // Only popups the activity tracks are closed; any other view is logged and left open.
         if(activity.popupWebViewSet.contains(view)) {
            this.activity.closePopup(view);
            return;
         }

         StringBuilder message = new StringBuilder();
         message.append("ignore onCloseWindow before auth page finished, url=");
         message.append(view.getUrl());
         Log.i("TelegramPopup", message.toString());
      }

   }

   public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
      // The transport in the message is the only way to hand a new WebView back, so without it the
      // request is declined with false.
      if(resultMsg != null && resultMsg.obj instanceof WebView.WebViewTransport) {
         Html5Activity activity = this.activity;
         // A finishing or destroyed activity can't host new views, so the window is refused.
         if(!activity.isFinishing() && !activity.isDestroyed()) {
            FrameLayout layout = (FrameLayout)activity.findViewById(R.id.web_layout);
            if(layout == null) {
               return false;
            } else {
               // The popup fills the parent layout (-1 is MATCH_PARENT) and is raised above
               // existing content so it receives input.
               WebView popup = new WebView(activity);
               activity.configureWebView(popup, true);
               popup.setWebViewClient(new TelegramPopupClient());
               popup.setWebChromeClient(this);
               popup.setBackgroundColor(Color.WHITE);
               popup.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
               layout.addView(popup);
               popup.bringToFront();
               popup.requestFocus();
               ArrayList popups = activity.popupWebViews;
               popups.add(popup);
               ((WebView.WebViewTransport)resultMsg.obj).setWebView(popup);
               // The popup must be set on the transport before the message is sent, since sending
               // it lets the WebView load the new window into that view.
               resultMsg.sendToTarget();
               StringBuilder message = new StringBuilder();
               message.append("onCreateWindow popup count=");
               message.append(popups.size());
               message.append(" userGesture=");
               message.append(isUserGesture);
               Log.i("TelegramPopup", message.toString());
               Html5Activity.logBreadcrumb("onCreateWindow popup count=" + popups.size());
               return true;
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
      // Prompts of the form share:title:text:link are split on colons; for example share:Hi:Join
      // gives title Hi and text Join, and the link falls back to the activity's base URL. Other
      // prompts get the default handling.
      if(message != null && message.startsWith("share:")) {
         String[] parts = message.split(":");
         String title;
         if(parts.length > 1) {
            title = parts[1];
         } else {
            title = "Share";
         }

         String text;
         if(parts.length > 2) {
            text = parts[2];
         } else {
            text = "";
         }

         String link;
         if(parts.length > 3) {
            link = parts[3];
         } else {
            Html5Activity activity = this.activity;
            link = activity.baseUrl;
         }

         Html5Activity activity = this.activity;
         Intent intent = new Intent();
         intent.setAction("android.intent.action.SEND");
         StringBuilder shareText = new StringBuilder();
         shareText.append(title);
         shareText.append("\n");
         shareText.append(text);
         shareText.append("\n");
         shareText.append(link);
         intent.putExtra("android.intent.extra.TEXT", shareText.toString());
         intent.setType("text/plain");
         activity.startActivity(Intent.createChooser(intent, "Share to"));
         // Confirming answers the page's prompt call, and returning true means no prompt dialog is
         // shown.
         result.confirm();
         return true;
      } else {
         return super.onJsPrompt(view, url, message, defaultValue, result);
      }
   }

   public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      ProgressBar progressBar = this.activity.progressBar;
      if(progressBar != null) {
         progressBar.setProgress(newProgress);
      }

   }

   public boolean onShowFileChooser(WebView view, ValueCallback filePathCallback, FileChooserParams params) {
      Html5Activity activity = this.activity;
      // Only one chooser callback is kept; an unanswered earlier one gets null, so that request
      // finishes instead of waiting.
      ValueCallback previous = activity.filePathCallback;
      if(previous != null) {
         previous.onReceiveValue((Object)null);
      }

      activity.filePathCallback = filePathCallback;

      try {
         activity.startActivityForResult(Html5Activity.buildFileChooserIntent(this.activity, params), 201);
         return true;
      } catch (Exception e) {
         // If the picker can't start, the stored callback is dropped and false is returned, so the
         // WebView treats the request as not handled.
         this.activity.filePathCallback = null;
         Toast.makeText(Html5Activity.activeInstance, "Cannot open file chooser", 0).show();
         return false;
      }
   }
}
