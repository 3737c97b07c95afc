/*
 * Stand-in for the colour library's CAM16 viewing conditions: the values the CAM16 equations derive
 * from the white point, adapting luminance, background and surround, under the names Cam16 reads.
 */
package app.colorspace;

public final class ColorAppearance {
    /** D65 white, adapting luminance from a L* 50 grey, background L* 50, average surround. */
    public static final ColorAppearance DEFAULT = new ColorAppearance();

    public final float[] rgbGains;           // D_R, D_G, D_B
    public final float luminanceLevelFactor; // F_L
    public final float fourthRootFactor;     // F_L^0.25
    public final float adaptingLuminance;    // n = Y_b / Y_w, the exponent of 0.29 in Cam16
    public final float backgroundRatio;      // N_bb
    public final float chromaticInduction;   // N_cb
    public final float discountFactor;       // N_c
    public final float surroundFactor;       // c
    public final float baseExponent;         // z
    public final float achromaticResponse;   // A_w

    private ColorAppearance() {
        // Y of L* 50 is ((50 + 16) / 116)^3 * 100, about 18.42.
        double greyY = Math.pow(66.0 / 116.0, 3) * 100.0;
        double la = 200.0 / Math.PI * greyY / 100.0;
        // Average surround.
        double f = 1.0;
        surroundFactor = 0.69f;
        discountFactor = (float) f;

        // The white is sRGB white (100, 100, 100) in XYZ, taken to cone space.
        float[][] s = ColorMath.SRGB_TO_XYZ;
        float[][] m = ColorMath.XYZ_TO_CAM16RGB;
        double[] white = new double[3];
        for (int i = 0; i < 3; i++) white[i] = 100.0 * (s[i][0] + s[i][1] + s[i][2]);
        double[] rgbW = new double[3];
        for (int i = 0; i < 3; i++) rgbW[i] = m[i][0] * white[0] + m[i][1] * white[1] + m[i][2] * white[2];

        double d = f * (1.0 - (1.0 / 3.6) * Math.exp((-la - 42.0) / 92.0));
        d = Math.max(0.0, Math.min(1.0, d));
        double k = 1.0 / (5.0 * la + 1.0);
        double k4 = k * k * k * k;
        double fl = k4 * la + 0.1 * (1.0 - k4) * (1.0 - k4) * Math.cbrt(5.0 * la);
        double n = greyY / white[1];
        double nbb = 0.725 / Math.pow(n, 0.2);

        rgbGains = new float[3];
        double[] rgbA = new double[3];
        for (int i = 0; i < 3; i++) {
            double gain = d * white[1] / rgbW[i] + 1.0 - d;
            rgbGains[i] = (float) gain;
            double af = Math.pow(fl * gain * rgbW[i] / 100.0, 0.42);
            rgbA[i] = 400.0 * af / (af + 27.13);
        }
        luminanceLevelFactor = (float) fl;
        fourthRootFactor = (float) Math.pow(fl, 0.25);
        adaptingLuminance = (float) n;
        backgroundRatio = (float) nbb;
        chromaticInduction = (float) nbb;
        baseExponent = (float) (1.48 + Math.sqrt(n));
        achromaticResponse = (float) ((2.0 * rgbA[0] + rgbA[1] + 0.05 * rgbA[2]) * nbb);
    }
}
