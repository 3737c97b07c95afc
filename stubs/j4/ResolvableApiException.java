/*
 * Stand-in for Google Play services' ResolvableApiException: a failure whose status has a resolution.
 */
package j4;

import com.google.android.gms.common.api.Status;

public class ResolvableApiException extends ApiException {
    public ResolvableApiException(Status status) {
        super(status);
    }
}
