/*
 * Stand-in for the Facebook SDK's in-app-purchase reflection helper.
 */
package billing;

import java.lang.reflect.Method;

public final class PayloadCodec {
    public static Object invoke(Class<?> clazz, Method method, Object target, Object... args) throws ReflectiveOperationException {
        return method.invoke(clazz.cast(target), args);
    }
}
