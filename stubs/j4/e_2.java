/*
 * Stand-in for Google Play services' ApiException: a failed call and its status.
 */
package j4;

import com.google.android.gms.common.api.Status;

public class e_2 extends Exception {
    public final Status status;

    public e_2(Status status) {
        super("status " + status.a);
        this.status = status;
    }
}
