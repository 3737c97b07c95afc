/*
 * Stand-in for the Facebook SDK's newer billing wrapper, which builds its own query parameters.
 */
package billing;

import java.util.List;

public final class ProductQuery extends BillingWrapper {
    public ProductQuery() throws ReflectiveOperationException {
    }

    /** Null (no query) when there is no product to ask about. */
    public QueryParams buildParams(ProductType type, List<String> productIds) {
        return productIds.isEmpty() ? null : paramsFactory.buildParams(type, productIds);
    }
}
