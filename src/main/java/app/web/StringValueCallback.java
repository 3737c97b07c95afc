package app.web;

import android.webkit.ValueCallback;

/**
 * Behaviour does not depend on kind. Every branch discards the value, and a non-null value that is
 * not a String throws ClassCastException.
 */
public final class StringValueCallback implements ValueCallback {
   public final int kind;

   public StringValueCallback(int kind) {
      this.kind = kind;
   }

   // The result is only checked to be a String and otherwise ignored.
   public void onReceiveValue(Object value) {
      switch(this.kind) {
      case 0: {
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
