/*
 * Stand-in for the Facebook SDK's in-app-purchase wrapper around the billing client, which it
 * reaches only by reflection, as the SDK does when the billing library may be absent.
 */
package billing;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingWrapper {
    public final Class<?> clientClass;
    public final Class<?> listenerClass;
    public final Method queryMethod;
    public final Object client;
    public final ParamsFactory paramsFactory = new ParamsFactory();
    /** Product details the billing client answered with. */
    public final List<Object> products = new CopyOnWriteArrayList<>();

    public BillingWrapper() throws ReflectiveOperationException {
        clientClass = Class.forName("billing.BillingClient");
        listenerClass = Class.forName("billing.ProductDetailsListener");
        queryMethod = clientClass.getMethod("queryProductDetailsAsync", QueryParams.class, listenerClass);
        client = clientClass.getConstructor().newInstance();
    }
}
