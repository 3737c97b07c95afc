/*
 * Dialog button listener whose click handler only reads Html5Activity's active instance into a
 * local.
 */
package app.web;

import android.content.DialogInterface;

import com.almelor.app.Html5Activity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Html5Activity html5Activity = Html5Activity.activeInstance;
    }
}
