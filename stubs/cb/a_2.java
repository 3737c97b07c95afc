/*
 * Stand-in for the Kotlin runtime's platform version probe: the Android API level, null when not
 * on Android.
 */
package cb;

public final class a_2 {
    public static Integer a = detect();

    private a_2() {}

    private static Integer detect() {
        try {
            return Class.forName("android.os.Build$VERSION").getField("SDK_INT").getInt(null);
        } catch (Throwable notAndroid) {
            return null;
        }
    }
}
