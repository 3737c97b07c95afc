/*
 * Attaches exception to cause with addSuppressed when cb.a_2.a is null or at least 19, and
 * otherwise defers to the base class implementation.
 */
package throwables;

import kotlin.jvm.internal.Intrinsics;

public class ThrowableSuppressionHelper extends bb.b_2 {
    @Override
    public final void a(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        Integer num = cb.a_2.a;
        if (num == null || num.intValue() >= 19) {
            cause.addSuppressed(exception);
        } else {
            super.a(cause, exception);
        }
    }
}
