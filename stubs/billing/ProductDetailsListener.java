/*
 * Stand-in for Play Billing's product-details listener.
 */
package billing;

import java.util.List;

public interface ProductDetailsListener {
    void onProductDetailsResponse(List<Object> productDetails);
}
