/*
 * Stand-in for the Kotlin runtime's base platform implementation: before API 19 a throwable has no
 * addSuppressed, so attaching a suppressed exception does nothing.
 */
package bb;

public class PlatformImplementations {
    public void addSuppressed(Throwable cause, Throwable exception) {
    }
}
