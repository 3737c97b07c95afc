/*
 * Attaches exception to cause with addSuppressed when cb.ReflectSdkVersion.sdkVersion is null or at
 * least 19, and otherwise defers to the base class implementation.
 */
package throwables;

import kotlin.jvm.internal.Intrinsics;

public class ThrowableSuppressionHelper extends bb.PlatformImplementations {
    @Override
    public final void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        Integer num = cb.ReflectSdkVersion.sdkVersion;
        if (num == null || num.intValue() >= 19) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }
}
