/*
 * Converts between packed ARGB colors and the CAM16 color appearance model, storing each color
 * both as CAM16 hue, chroma and lightness J and as CAM16-UCS J*, a*, b*. fromInt runs the forward
 * model: sRGB is linearized, taken to XYZ and then to CAM16 RGB, adapted with the
 * viewing-condition gains, compressed and combined into opponent signals. fromJch builds the UCS
 * coordinates straight from J, C and h without touching RGB. toInt inverts the forward steps under
 * a caller-supplied ColorAppearance and hands the resulting XYZ to XyzConverter. Both factories
 * use ColorAppearance.DEFAULT.
 */
package app.colorspace;

import android.graphics.Color;

import colorutils.XyzConverter;

/** Color in the CAM16 appearance model together with its CAM16-UCS coordinates. */
public final class Cam16 {
    /** hue in degrees */
    public final float hue;

    /** chroma */
    public final float chroma;

    /** CAM16 lightness J, 0 to 100. */
    public final float lightness;

    /** CAM16-UCS lightness J*. */
    public final float brightness;

    /** CAM16-UCS a* coordinate. */
    public final float redness;

    /** CAM16-UCS b* coordinate. */
    public final float yellowness;

    /**
     * Stores the six values as given with no range checks, so callers must pass a matching J, C, h
     * and J*, a*, b* set.
     */
    public Cam16(
            float hue, float chroma, float j, float jstar, float astar, float bstar) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = j;
        this.brightness = jstar;
        this.redness = astar;
        this.yellowness = bstar;
    }

    /** CAM16 color of an ARGB int under the default viewing conditions */
    public static Cam16 fromInt(int argb)
    {
        // The steps below follow the CAM16 forward model in order, each feeding the next: linear
        // RGB, XYZ, CAM16 RGB, adapted RGB, compressed responses, opponent signals.
        ColorAppearance viewingConditions = ColorAppearance.DEFAULT;
        float redL = ColorMath.linearized(Color.red(argb));
        float greenL = ColorMath.linearized(Color.green(argb));
        float blueL = ColorMath.linearized(Color.blue(argb));
        float x = ColorMath.SRGB_TO_XYZ[0][0] * redL + ColorMath.SRGB_TO_XYZ[0][1] * greenL + ColorMath.SRGB_TO_XYZ[0][2] * blueL;
        float y = ColorMath.SRGB_TO_XYZ[1][0] * redL + ColorMath.SRGB_TO_XYZ[1][1] * greenL + ColorMath.SRGB_TO_XYZ[1][2] * blueL;
        float z = ColorMath.SRGB_TO_XYZ[2][0] * redL + ColorMath.SRGB_TO_XYZ[2][1] * greenL + ColorMath.SRGB_TO_XYZ[2][2] * blueL;
        float rC = ColorMath.XYZ_TO_CAM16RGB[0][0] * x + ColorMath.XYZ_TO_CAM16RGB[0][1] * y + ColorMath.XYZ_TO_CAM16RGB[0][2] * z;
        float gC = ColorMath.XYZ_TO_CAM16RGB[1][0] * x + ColorMath.XYZ_TO_CAM16RGB[1][1] * y + ColorMath.XYZ_TO_CAM16RGB[1][2] * z;
        float bC = ColorMath.XYZ_TO_CAM16RGB[2][0] * x + ColorMath.XYZ_TO_CAM16RGB[2][1] * y + ColorMath.XYZ_TO_CAM16RGB[2][2] * z;
        float rD = viewingConditions.rgbGains[0] * rC;
        float gD = viewingConditions.rgbGains[1] * gC;
        float bD = viewingConditions.rgbGains[2] * bC;
        // The absolute value keeps pow defined for negative adapted channels, and signum restores
        // the sign below, so a negative rD gives a negative rA of the same size as its positive
        // twin.
        float rAF = (float) Math.pow(Math.abs(rD) * viewingConditions.luminanceLevelFactor / 100.0, 0.42);
        float gAF = (float) Math.pow(Math.abs(gD) * viewingConditions.luminanceLevelFactor / 100.0, 0.42);
        float bAF = (float) Math.pow(Math.abs(bD) * viewingConditions.luminanceLevelFactor / 100.0, 0.42);
        float rA = Math.signum(rD) * 400.0f * rAF / (rAF + 27.13f);
        float gA = Math.signum(gD) * 400.0f * gAF / (gAF + 27.13f);
        float bA = Math.signum(bD) * 400.0f * bAF / (bAF + 27.13f);
        float a = (float) (11.0 * rA + -12.0 * gA + bA) / 11.0f;
        float b = (float) (rA + gA - 2.0 * bA) / 9.0f;
        float u = (20.0f * rA + 20.0f * gA + 21.0f * bA) / 20.0f;
        float p2 = (40.0f * rA + 20.0f * gA + bA) / 20.0f;
        float atan2 = (float) Math.atan2(b, a);
        float atanDegrees = atan2 * 180.0f / 3.1415927f;
        // Wraps the atan2 angle into the range 0 to 360, e.g. -90 degrees becomes 270.
        float hue =
                atanDegrees < 0.0f
                        ? atanDegrees + 360.0f
                        : atanDegrees >= 360.0f ? atanDegrees - 360.0f : atanDegrees;
        float hueRadians = hue * 3.1415927f / 180.0f;
        float ac = p2 * viewingConditions.backgroundRatio;
        // Lightness J is the achromatic signal relative to the white's response, raised to the
        // surround times base exponent and scaled to 0 to 100.
        float j =
                (float) Math.pow(ac / viewingConditions.achromaticResponse, viewingConditions.surroundFactor * viewingConditions.baseExponent) * 100.0f;
        Math.sqrt(j / 100.0f);
        float achromaticPlusFour = viewingConditions.achromaticResponse + 4.0f;
        // Hues below 20.14 are shifted up by a full turn; the cosine in eHue gives the same value
        // either way because 360 degrees is exactly one period.
        float huePrime = (hue < 20.14) ? hue + 360.0f : hue;
        float eHue = 0.25f * (float) (Math.cos(huePrime * Math.PI / 180.0 + 2.0) + 3.8);
        float p1 = 3846.1538f * eHue * viewingConditions.discountFactor * viewingConditions.chromaticInduction;
        float t = p1 * (float) Math.sqrt(a * a + b * b) / (u + 0.305f);
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.adaptingLuminance), 0.73) * (float) Math.pow(t, 0.9);
        float c = alpha * (float) Math.sqrt(j / 100.0);
        float m = viewingConditions.fourthRootFactor * c;
        Math.sqrt(alpha * viewingConditions.surroundFactor / achromaticPlusFour);
        // 43.85965 is 1/0.0228, so k is ln(1 + 0.0228 M) / 0.0228, the CAM16-UCS compressed
        // colorfulness that sets the length of a*, b*.
        float k = (float) Math.log(m * 0.0228f + 1.0f) * 43.85965f;
        float astar = k * (float) Math.cos(hueRadians);
        float bstar = k * (float) Math.sin(hueRadians);
        // J* = 1.7 J / (1 + 0.007 J); for J = 50 that is 85 / 1.35, about 62.96.
        float jstar = (1.7f * j) / (0.007f * j + 1.0f);
        return new Cam16(hue, c, j, jstar, astar, bstar);
    }

    /**
     * Builds a color from J, C and h alone; only M, the UCS coordinates and J* are derived. A
     * chroma of 0 gives m = 0, k = ln(1) = 0, and so a* = b* = 0.
     */
    public static Cam16 fromJch(float lightness, float chroma, float hue) {
        ColorAppearance viewingConditions = ColorAppearance.DEFAULT;
        double jRatio = lightness / 100.0;
        Math.sqrt(jRatio);
        float achromaticPlusFour = viewingConditions.achromaticResponse + 4.0f;
        float m = viewingConditions.fourthRootFactor * chroma;
        Math.sqrt(chroma / (float) Math.sqrt(jRatio) * viewingConditions.surroundFactor / achromaticPlusFour);
        float k = (float) Math.log(m * 0.0228 + 1.0) * 43.85965f;
        double hueRadians = 3.1415927f * hue / 180.0f;
        float astar = k * (float) Math.cos(hueRadians);
        float bstar = k * (float) Math.sin(hueRadians);
        float jstar = (1.7f * lightness) / (0.007f * lightness + 1.0f);
        return new Cam16(hue, chroma, lightness, jstar, astar, bstar);
    }

    /**
     * Inverts fromInt under the given viewing conditions and returns the ARGB int XyzConverter
     * produces for the resulting XYZ.
     */
    public final int toInt(ColorAppearance viewingConditions) {
        // Zero chroma or zero lightness yields alpha 0, which also avoids dividing by sqrt(0) when
        // J is 0.
        float alpha = (this.chroma == 0f || this.lightness == 0f) ? 0f
                : this.chroma / (float) Math.sqrt(this.lightness / 100.0);
        // The exponent 1.111... is 1/0.9, undoing the t to the 0.9 power used in the forward
        // model.
        float t =
                (float)
                        Math.pow(
                                alpha /
                                        Math.pow(1.64 - Math.pow(0.29, viewingConditions.adaptingLuminance), 0.73),
                                1.1111111111111112);
        double hueRadians = this.hue * 3.1415927f / 180.0f;
        float eHue = (float) (Math.cos(2.0 + hueRadians) + 3.8) * 0.25f;
        // Inverts the J formula: the exponent is the reciprocal of surroundFactor times
        // baseExponent.
        float ac =
                viewingConditions.achromaticResponse
                        * (float) Math.pow(this.lightness / 100.0, 1.0 / viewingConditions.surroundFactor / viewingConditions.baseExponent);
        float p1 =
                eHue * 3846.1538f
                        * viewingConditions.discountFactor
                        * viewingConditions.chromaticInduction;
        float p2 = ac / viewingConditions.backgroundRatio;
        float hueSin = (float) Math.sin(hueRadians);
        float hueCos = (float) Math.cos(hueRadians);
        // Solves for gamma, the common scale of the opponent pair, so that a = gamma cos h and b =
        // gamma sin h; t = 0 makes gamma 0 and leaves a neutral gray.
        float gamma = (0.305f + p2) * 23.0f * t / (t * 108.0f * hueSin + (11.0f * t * hueCos + p1 * 23.0f));
        float a = hueCos * gamma;
        float b = gamma * hueSin;
        // These three rows invert the opponent combination of p2, a and b back to the three
        // compressed channel responses.
        float rA = (460.0f * p2 + 451.0f * a + 288.0f * b) / 1403.0f;
        float gA = (460.0f * p2 - 891.0f * a - 261.0f * b) / 1403.0f;
        float bA = (460.0f * p2 - 220.0f * a - 6300.0f * b) / 1403.0f;
        // Undoes the 400x/(x + 27.13) compression; the max with 0 clamps the case where |rA|
        // exceeds 400 and the denominator turns negative.
        float rCBase = (float) Math.max(0.0, (27.13 * Math.abs(rA)) / (400.0 - Math.abs(rA)));
        // The exponent 2.3809... is 1/0.42, the inverse of the forward power; signum carries the
        // sign of rA through.
        float rC = Math.signum(rA) * (100.0f / viewingConditions.luminanceLevelFactor) * (float) Math.pow(rCBase, 2.380952380952381);
        float gCBase = (float) Math.max(0.0, (27.13 * Math.abs(gA)) / (400.0 - Math.abs(gA)));
        float gC = Math.signum(gA) * (100.0f / viewingConditions.luminanceLevelFactor) * (float) Math.pow(gCBase, 2.380952380952381);
        float bCBase = (float) Math.max(0.0, (27.13 * Math.abs(bA)) / (400.0 - Math.abs(bA)));
        float bC = Math.signum(bA) * (100.0f / viewingConditions.luminanceLevelFactor) * (float) Math.pow(bCBase, 2.380952380952381);
        // Dividing by each gain reverses the per-channel adaptation applied in fromInt.
        float rF = rC / viewingConditions.rgbGains[0];
        float gF = gC / viewingConditions.rgbGains[1];
        float bF = bC / viewingConditions.rgbGains[2];
        float x = ColorMath.CAM16RGB_TO_XYZ[0][0] * rF + ColorMath.CAM16RGB_TO_XYZ[0][1] * gF + ColorMath.CAM16RGB_TO_XYZ[0][2] * bF;
        float y = ColorMath.CAM16RGB_TO_XYZ[1][0] * rF + ColorMath.CAM16RGB_TO_XYZ[1][1] * gF + ColorMath.CAM16RGB_TO_XYZ[1][2] * bF;
        float z = ColorMath.CAM16RGB_TO_XYZ[2][0] * rF + ColorMath.CAM16RGB_TO_XYZ[2][1] * gF + ColorMath.CAM16RGB_TO_XYZ[2][2] * bF;
        return XyzConverter.toArgb(x, y, z);
    }
}
