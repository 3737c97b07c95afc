/*
 * Stand-in for OneSignal's event notifier contract: handlers subscribe and unsubscribe.
 */
package com.onesignal.common.events;

public interface IEventNotifier {
    boolean getHasSubscribers();

    void subscribe(Object handler);

    void unsubscribe(Object handler);
}
