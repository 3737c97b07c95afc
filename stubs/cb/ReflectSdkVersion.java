/*
 * Stand-in for the Kotlin runtime's platform version probe: the Android API level, null when not
 * on Android.
 */
package cb;

public final class ReflectSdkVersion {
    public static Integer sdkVersion = detect();

    private ReflectSdkVersion() {}

    private static Integer detect() {
        // Only on Android's own VM does Build work; elsewhere its class init fails for good and
        // breaks later users of it in the same JVM.
        if (!"Dalvik".equals(System.getProperty("java.vm.name"))) return null;
        return android.os.Build.VERSION.SDK_INT;
    }
}
