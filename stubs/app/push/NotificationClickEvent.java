/*
 * Stand-in for OneSignal's notification click event contract.
 */
package app.push;

public interface NotificationClickEvent {
}
