/*
 * Stand-in for the Facebook SDK's app-events logger. Nothing is sent: each logged event is kept in
 * loggedEvents as its parameters plus "_eventName" and, for a purchase, "_valueToSum".
 */
package fbevents;

import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppEventLoggerImpl {
    public static final List<Bundle> loggedEvents = new CopyOnWriteArrayList<>();

    public void logPurchase(BigDecimal amount, Currency currency, Bundle params, boolean implicitlyLogged, Bundle operationalData) {
        Bundle event = params == null ? new Bundle() : new Bundle(params);
        event.putString("fb_currency", currency.getCurrencyCode());
        event.putDouble("_valueToSum", amount.doubleValue());
        logEvent("fb_mobile_purchase", event);
    }

    public void logEvent(String name, Bundle params) {
        Bundle event = params == null ? new Bundle() : new Bundle(params);
        event.putString("_eventName", name);
        loggedEvents.add(event);
    }

    /** Events the SDK logs about itself (login start and end); kept like the app's own. */
    public void logInternalEvent(String name, Bundle params) {
        logEvent(name, params);
    }
}
