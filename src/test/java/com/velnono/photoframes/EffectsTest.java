/*
 * Checks the pixel arithmetic of the editor's effects on tiny bitmaps, most of them a single
 * pixel, and compares the results channel by channel. The static effects of FullFrameActivity and
 * EdgeDetectFilter are called directly, while toGrayscale and scaleForEffects need an activity
 * instance, which editor() supplies. The first test shows each channel clamped to 0..255 rather
 * than wrapping. The last test checks the size, aspect ratio and pixel config that scaleForEffects
 * produces.
 */
package com.velnono.photoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The arithmetic of the editor's effects. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    /**
     * Builds a one-row bitmap whose width is the number of pixels given, with the pixels set left
     * to right.
     */
    private static Bitmap of(int... pixels) {
        Bitmap bitmap = Bitmap.createBitmap(pixels.length, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, pixels.length, 0, 0, pixels.length, 1);
        return bitmap;
    }

    /**
     * Only constructs the activity, with no lifecycle calls, which is enough to call its instance
     * effects.
     */
    private static FullFrameActivity editor() {
        return Robolectric.buildActivity(FullFrameActivity.class).get();
    }

    @Test
    public void contrastBrightnessAndTintClampEachChannel() {
        // Contrast 100 pushes 200 up to 255 and 60 down to 0, while 128 moves only one step to
        // 129.
        Bitmap contrast = FullFrameActivity.adjustContrast(of(Color.rgb(200, 60, 128)), 100);
        assertEquals(Color.rgb(255, 0, 129), contrast.getPixel(0, 0));
        // At -100 every channel collapses to the 127 midpoint, whatever its input.
        assertEquals(Color.rgb(127, 127, 127), FullFrameActivity.adjustContrast(of(Color.rgb(250, 5, 90)), -100).getPixel(0, 0));

        Bitmap brighter = FullFrameActivity.adjustBrightness(of(Color.rgb(220, 100, 0)), 60);
        // 220 + 60 = 280 clamps to 255, while 100 and 0 simply gain 60.
        assertEquals(Color.rgb(255, 160, 60), brighter.getPixel(0, 0));
        // 30 - 60 = -30 clamps to 0 instead of wrapping around.
        assertEquals(Color.rgb(0, 40, 140), FullFrameActivity.adjustBrightness(of(Color.rgb(30, 100, 200)), -60).getPixel(0, 0));

        // The tint's blue scale of 200 saturates blue instead of spilling into green.
        assertEquals(Color.BLUE, FullFrameActivity.scaleColorChannels(of(Color.rgb(90, 60, 30)), 0, 0, 200).getPixel(0, 0));
    }

    @Test
    public void invertKeepsAlphaAndGrayscaleWeighsTheChannels() {
        Bitmap opaque = of(Color.argb(255, 16, 32, 48));
        // Each colour channel becomes 255 minus itself, so 16, 32 and 48 become 239, 223 and 207.
        assertEquals(Color.argb(255, 239, 223, 207), FullFrameActivity.invertColors(opaque).getPixel(0, 0));
        Bitmap clear = of(Color.argb(0, 16, 32, 48));
        // A fully transparent pixel stays transparent after inversion.
        assertEquals(0, Color.alpha(FullFrameActivity.invertColors(clear).getPixel(0, 0)));

        // 0.299 * 100 + 0.587 * 150 + 0.114 * 200 = 140.75
        assertEquals(Color.rgb(140, 140, 140), editor().toGrayscale(of(Color.rgb(100, 150, 200))).getPixel(0, 0));
    }

    @Test
    public void saturationWritesTheSaturatedColour() {
        Bitmap saturated = FullFrameActivity.adjustSaturation(of(0xFF6496C8), 3);
        // The input is (100, 150, 200), and at factor 3 it becomes (0, 100, 200) with alpha kept.
        assertEquals(0xFF0064C8, saturated.getPixel(0, 0));
    }

    @Test
    public void edgeDetectDarkensFlatAreasAndBrightensEdges() {
        int dark = Color.argb(255, 20, 20, 20);
        Bitmap flat = EdgeDetectFilter.applyEdgeDetect(of(dark, dark, dark));
        assertEquals(3, flat.getWidth());
        for (int x = 0; x < 3; x++) {
            // A uniform dark row has no edges, so every pixel comes out pure black.
            assertEquals(Color.BLACK, flat.getPixel(x, 0));
        }

        int white = Color.WHITE;
        Bitmap step = EdgeDetectFilter.applyEdgeDetect(of(dark, dark, dark, white, white, white));
        // In a three-dark then three-white row, only the first white pixel at x = 3 turns white,
        // and its dark neighbour at x = 2 stays black.
        assertEquals(Color.BLACK, step.getPixel(0, 0));
        assertEquals(Color.BLACK, step.getPixel(2, 0));
        assertEquals(Color.WHITE, step.getPixel(3, 0));
        assertEquals(Color.BLACK, step.getPixel(5, 0));
    }

    @Test
    public void scaleForEffectsGrowsTheRoundedRatioJustPast400() {
        Bitmap scaled = editor().scaleForEffects(Bitmap.createBitmap(1023, 767, Bitmap.Config.ARGB_8888));
        // 1023x767 rounds up to 1100x800, an 11:8 ratio, grown in 0.2 steps past 400.
        assertTrue(scaled.getWidth() >= 400 && scaled.getWidth() <= 403);
        // The height may be one off the exact 8/11 of the width because of integer sizes.
        assertEquals(scaled.getWidth() * 8 / 11.0, scaled.getHeight(), 1.0);
        // The scaled copy is stored as RGB_565, not as the ARGB_8888 of its input.
        assertEquals(Bitmap.Config.RGB_565, scaled.getConfig());
    }
}
