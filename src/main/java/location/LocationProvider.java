/*
 * Contract for a location source that reports its last Location, starts and stops through a
 * continuation, and overrides the subscriber methods of i_2.
 */
package location;

import android.location.Location;

import com.onesignal.common.events.i_2;

import kotlin.coroutines.Continuation;

public interface LocationProvider extends i_2 {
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
