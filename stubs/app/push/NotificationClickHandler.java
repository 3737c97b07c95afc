/*
 * Stand-in for OneSignal's notification click listener contract.
 */
package app.push;

public interface NotificationClickHandler {
    void onClick(NotificationClickEvent event);
}
