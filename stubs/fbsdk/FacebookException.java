/*
 * Stand-in for the Facebook SDK's exception.
 */
package fbsdk;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
