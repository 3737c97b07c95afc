/*
 * Stand-in for the Facebook SDK's login configuration: the permissions, a nonce and a fresh PKCE
 * code verifier.
 */
package fblogin;

import java.util.Collection;
import java.util.UUID;

public final class LoginConfig {
    public final Collection<String> permissions;
    public final String nonce = UUID.randomUUID().toString();
    /** 73 characters of [0-9a-f-], inside PKCE's 43 to 128 unreserved characters. */
    public final String codeVerifier = UUID.randomUUID() + "-" + UUID.randomUUID();

    public LoginConfig(Collection<String> permissions) {
        this.permissions = permissions;
    }
}
