/*
 * Stand-in for the Facebook SDK's suggested-events click listener: the screen its button is on.
 */
package tracking;

public final class ActionButtonTracker {
    public final String screenName;

    public ActionButtonTracker(String screenName) {
        this.screenName = screenName;
    }
}
