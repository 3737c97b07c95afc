/*
 * Receives the Adjust device id callback and stores a non-null id on the shared application
 * object; a null id leaves the stored value unchanged.
 */
package app.web;

import com.adjust.sdk.OnAdidReadListener;
import com.almelor.app.GlobalApplication;

public final class AdidReadHandler implements OnAdidReadListener {
    public final GlobalApplication app;

    public AdidReadHandler(GlobalApplication app) {
        this.app = app;
    }

    @Override
    public final void onAdidRead(String adid) {
        if (adid != null) {
            this.app.adid = adid;
        } else {
            this.app.getClass();
        }
    }
}
