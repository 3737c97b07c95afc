/*
 * Stand-in for Google Play services' ResolvableApiException: a failure whose status has a resolution.
 */
package j4;

import com.google.android.gms.common.api.Status;

public class l_2 extends e_2 {
    public l_2(Status status) {
        super(status);
    }
}
