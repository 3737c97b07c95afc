/*
 * Stand-in for the Facebook SDK's billing listener wrapper: the invocation handler behind the
 * listener proxy. The answered products go to the wrapper, then each completion handler runs.
 */
package billing;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;

public final class BillingListenerProxy implements InvocationHandler {
    private final BillingWrapper wrapper;
    private final Object[] handlers;

    public BillingListenerProxy(BillingWrapper wrapper, Object... handlers) {
        this.wrapper = wrapper;
        this.handlers = handlers;
    }

    /** The listener's only method: the product details answered for the query. */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        wrapper.products.addAll((List<?>) args[0]);
        for (Object handler : handlers) {
            ((Runnable) handler).run();
        }
        return null;
    }
}
