/*
 * Stand-in for the colour library's sRGB/XYZ helpers that Cam16 reads: the sRGB transfer curve and
 * the sRGB, XYZ (D65) and CAM16 cone-space matrices, in the 0..100 scale CAM16 works in.
 */
package app.colorspace;

public final class ColorMath {
    // Linear sRGB to XYZ, derived from the sRGB primaries and the D65 white (x 0.3127, y 0.3290).
    public static final float[][] SRGB_TO_XYZ = {
        {0.41239080f, 0.35758434f, 0.18048079f},
        {0.21263901f, 0.71516868f, 0.07219232f},
        {0.01933082f, 0.11919478f, 0.95053215f},
    };

    // The CAM16 M16 matrix and its inverse.
    public static final float[][] XYZ_TO_CAM16RGB = {
        {0.401288f, 0.650173f, -0.051461f},
        {-0.250268f, 1.204414f, 0.045854f},
        {-0.002079f, 0.048952f, 0.953127f},
    };

    public static final float[][] CAM16RGB_TO_XYZ = {
        {1.86206786f, -1.01125463f, 0.14918678f},
        {0.38752654f, 0.62144744f, -0.00897399f},
        {-0.01584150f, -0.03412294f, 1.04996444f},
    };

    private ColorMath() {}

    /** An 8-bit sRGB channel made linear, 0..100. */
    public static float linearized(int channel) {
        double v = channel / 255.0;
        return (float) (v <= 0.04045 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4)) * 100f;
    }
}
