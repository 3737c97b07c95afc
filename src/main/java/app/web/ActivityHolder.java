/*
 * Holds a fixed reference to one Html5Activity for other code.
 */
package app.web;

import com.almelor.app.Html5Activity;

public final class ActivityHolder {
   public final Html5Activity activity;

   public ActivityHolder(Html5Activity activity) {
      this.activity = activity;
   }
}
