/*
 * Checks the Cam16 colour model. Every sRGB colour on a grid with step 17 must convert to Cam16
 * and back to the same ARGB value, and pure red must match expected hue, chroma and lightness
 * within small tolerances.
 */
package app.colorspace;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Cam16Test {
    @Test
    public void roundTripsSrgbColours() {
        // Steps of 17 give 0, 17, ... 255, which is 16 values per channel and 4096 colours in all.
        for (int r = 0; r < 256; r += 17) {
            for (int g = 0; g < 256; g += 17) {
                for (int b = 0; b < 256; b += 17) {
                    int argb = 0xff000000 | r << 16 | g << 8 | b;
                    // The hex string in the message names the colour that failed.
                    assertEquals(Integer.toHexString(argb), argb,
                            Cam16.fromInt(argb).toInt(ColorAppearance.DEFAULT));
                }
            }
        }
    }

    @Test
    public void pureRedHasItsPublishedAppearance() {
        Cam16 red = Cam16.fromInt(0xffff0000);
        assertEquals(27.41, red.hue, 0.02);
        assertEquals(113.36, red.chroma, 0.05);
        assertEquals(46.45, red.lightness, 0.02);
        // fromJch derives the same UCS coordinates from J, C and h.
        Cam16 same = Cam16.fromJch(red.lightness, red.chroma, red.hue);
        assertEquals(red.brightness, same.brightness, 1e-3);
        assertEquals(red.redness, same.redness, 1e-3);
        assertEquals(red.yellowness, same.yellowness, 1e-3);
    }
}
