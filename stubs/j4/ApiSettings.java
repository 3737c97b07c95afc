/*
 * Stand-in for Google Play services' API settings: the exception mapper and the callback looper.
 */
package j4;

import android.os.Looper;

public class ApiSettings {
    public final z2.ApiExceptionMapper mapper;
    public final Looper looper;

    public ApiSettings(z2.ApiExceptionMapper mapper, Looper looper) {
        this.mapper = mapper;
        this.looper = looper;
    }
}
