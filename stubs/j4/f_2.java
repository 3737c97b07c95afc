/*
 * Stand-in for Google Play services' API settings: the exception mapper and the callback looper.
 */
package j4;

import android.os.Looper;

public class f_2 {
    public final z2.f_2 mapper;
    public final Looper looper;

    public f_2(z2.f_2 mapper, Looper looper) {
        this.mapper = mapper;
        this.looper = looper;
    }
}
