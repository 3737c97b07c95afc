/*
 * Checks that ThrowableSuppressionHelper adds a suppressed exception only when the SDK version
 * held in cb.ReflectSdkVersion is 19 or above or unknown, and that it rejects a null exception.
 */
package throwables;

import static org.junit.Assert.assertArrayEquals;

import org.junit.After;
import org.junit.Test;

public class ThrowableSuppressionHelperTest {
    /**
     * The static version is saved here and restored after each test, so other tests see the
     * detected value.
     */
    private final Integer detected = cb.ReflectSdkVersion.sdkVersion;

    @After
    public void restore() {
        cb.ReflectSdkVersion.sdkVersion = detected;
    }

    /**
     * Sets the version, makes one addSuppressed call and returns how many suppressed exceptions
     * the cause holds, either 0 or 1.
     */
    private static int suppressedWith(Integer version) {
        cb.ReflectSdkVersion.sdkVersion = version;
        Throwable cause = new Exception("cause");
        new ThrowableSuppressionHelper().addSuppressed(cause, new Exception("exception"));
        return cause.getSuppressed().length;
    }

    @Test
    public void suppressesFromApi19OrWhenUnknown() {
        // Unknown (null) and 19 each give 1; 18 gives 0.
        assertArrayEquals(new int[] {1, 1, 0},
                new int[] {suppressedWith(null), suppressedWith(19), suppressedWith(18)});
    }

    @Test(expected = NullPointerException.class)
    public void refusesNullException() {
        new ThrowableSuppressionHelper().addSuppressed(new Exception(), null);
    }
}
