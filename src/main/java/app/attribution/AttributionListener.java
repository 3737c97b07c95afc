/*
 * Logs each Adjust attribution change and keeps its adid on the owning GlobalApplication.
 */
package app.attribution;

import android.util.Log;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.almelor.app.GlobalApplication;

/**
 * Adjust attribution listener (kind 2): keeps the adid that comes with a new attribution.
 */
public final class AttributionListener implements OnAttributionChangedListener {
    public final int kind;
    /**
     * On each change that carries an adid, owner is cast to GlobalApplication, so it must be that
     * application.
     */
    public final Object owner;

    public AttributionListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAttributionChanged(AdjustAttribution attribution) {
        Log.i("Adjust", "attribution changed: " + attribution);
        // A null attribution, or one without an adid, leaves the stored adid as it was rather than
        // clearing it.
        if (attribution != null && attribution.adid != null) {
            ((GlobalApplication) owner).adid = attribution.adid;
        }
    }
}
