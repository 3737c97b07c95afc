/*
 * Stand-in for OneSignal's entry point: the one SDK instance, made on first use.
 */
package push;

import com.onesignal.internal.c_2;
import deferred.LazyValue;

public final class PushClient {
    public static final LazyValue lazyInstance = new LazyValue(c_2::new);
}
