/*
 * Stand-in for the Facebook SDK's login target app.
 */
package fblogin;

public enum LoginTargetApp {
    FACEBOOK("facebook");

    public final String appName;

    LoginTargetApp(String appName) {
        this.appName = appName;
    }
}
