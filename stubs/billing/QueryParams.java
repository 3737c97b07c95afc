/*
 * Stand-in for Play Billing's product-details query parameters.
 */
package billing;

import java.util.List;

public record QueryParams(ProductType type, List<String> productIds) {
}
