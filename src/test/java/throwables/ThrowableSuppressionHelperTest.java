package throwables;

import static org.junit.Assert.assertArrayEquals;

import org.junit.After;
import org.junit.Test;

public class ThrowableSuppressionHelperTest {
    private final Integer detected = cb.a_2.a;

    @After
    public void restore() {
        cb.a_2.a = detected;
    }

    private static int suppressedWith(Integer version) {
        cb.a_2.a = version;
        Throwable cause = new Exception("cause");
        new ThrowableSuppressionHelper().a(cause, new Exception("exception"));
        return cause.getSuppressed().length;
    }

    @Test
    public void suppressesFromApi19OrWhenUnknown() {
        assertArrayEquals(new int[] {1, 1, 0},
                new int[] {suppressedWith(null), suppressedWith(19), suppressedWith(18)});
    }

    @Test(expected = NullPointerException.class)
    public void refusesNullException() {
        new ThrowableSuppressionHelper().a(new Exception(), null);
    }
}
