/*
 * Contract for a location source that reports its last Location, starts and stops through a
 * continuation, and overrides the subscriber methods of IEventNotifier.
 */
package location;

import android.location.Location;

import com.onesignal.common.events.IEventNotifier;

import kotlin.coroutines.Continuation;

public interface LocationProvider extends IEventNotifier {
    @Override
    boolean getHasSubscribers();

    Location getLastLocation();

    Object start(Continuation continuation);

    Object stop(Continuation continuation);

    @Override
    void subscribe(Object obj);
    @Override
    void unsubscribe(Object obj);
}
