/*
 * Stand-in for Play Billing's client. Nothing is sold here: every query is answered with no
 * products, so nothing is ever paid for.
 */
package billing;

import java.util.ArrayList;

public final class BillingClient {
    public void queryProductDetailsAsync(QueryParams params, ProductDetailsListener listener) {
        listener.onProductDetailsResponse(new ArrayList<>());
    }
}
