package app.web;

import android.webkit.ValueCallback;

/**
 * Kind 0, kind 1 and every other kind behave identically. The value is discarded, and a non-null
 * value that is not a String throws ClassCastException.
 */
public final class StringCallbackHandler implements ValueCallback {
   public final int kind;

   public StringCallbackHandler(int kind) {
      this.kind = kind;
   }

   // The result is only checked to be a String and otherwise ignored.
   public void onReceiveValue(Object value) {
      switch(this.kind) {
      case 0: {
         String result = (String)value;
         return;
      }
      case 1: {
         String result = (String)value;
         return;
      }
      default: {
         String result = (String)value;
         return;
      }
      }
   }
}
