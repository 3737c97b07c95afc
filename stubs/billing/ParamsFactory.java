/*
 * Stand-in for the Facebook SDK's wrapper that builds billing query parameters.
 */
package billing;

import java.util.ArrayList;
import java.util.List;

public final class ParamsFactory {
    public QueryParams buildParams(ProductType type, List<String> productIds) {
        return new QueryParams(type, new ArrayList<>(productIds));
    }
}
