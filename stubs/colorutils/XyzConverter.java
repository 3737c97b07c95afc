/*
 * Stand-in for the colour library's XYZ-to-ARGB conversion: XYZ (D65, 0..100) to an opaque sRGB
 * colour.
 */
package colorutils;

public final class XyzConverter {
    // Inverse of ColorMath.SRGB_TO_XYZ.
    private static final double[][] XYZ_TO_SRGB = {
        {3.24096994, -1.53738318, -0.49861076},
        {-0.96924364, 1.87596750, 0.04155506},
        {0.05563008, -0.20397696, 1.05697151},
    };

    private XyzConverter() {}

    public static int toArgb(float x, float y, float z) {
        int argb = 0xff000000;
        for (int i = 0; i < 3; i++) {
            double[] m = XYZ_TO_SRGB[i];
            argb |= delinearized(m[0] * x + m[1] * y + m[2] * z) << (16 - 8 * i);
        }
        return argb;
    }

    // Linear 0..100 to an 8-bit sRGB channel, clamped to the gamut.
    private static int delinearized(double linear) {
        double v = linear / 100.0;
        v = v <= 0.0031308 ? v * 12.92 : 1.055 * Math.pow(v, 1 / 2.4) - 0.055;
        return (int) Math.max(0, Math.min(255, Math.round(v * 255.0)));
    }
}
