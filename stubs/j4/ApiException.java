/*
 * Stand-in for Google Play services' ApiException: a failed call and its status.
 */
package j4;

import com.google.android.gms.common.api.Status;

public class ApiException extends Exception {
    public final Status status;

    public ApiException(Status status) {
        super("status " + status.statusCode);
        this.status = status;
    }
}
