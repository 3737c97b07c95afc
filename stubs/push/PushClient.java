/*
 * Stand-in for OneSignal's entry point: the one SDK instance, made on first use.
 */
package push;

import com.onesignal.internal.OneSignalImp;
import deferred.LazyValue;

public final class PushClient {
    public static final LazyValue lazyInstance = new LazyValue(OneSignalImp::new);
}
