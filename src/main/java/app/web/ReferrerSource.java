/*
 * Declares a single supplier of a referrer Uri for implementers to provide.
 */
package app.web;

import android.net.Uri;

public interface ReferrerSource {
    Uri getReferrer();
}
