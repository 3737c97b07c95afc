/*
 * Stand-in for the Facebook SDK's access-token defaults.
 */
package fbsdk;

import java.util.Date;

public final class AccessTokenState {
    /** Expiry of a token that never expires. */
    public static final Date defaultDate = new Date(Long.MAX_VALUE);
}
