package com.velnono.photoframes;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The edge-detection effect: a 3x3 Laplacian on each colour channel, so a flat area turns dark
 * and an edge bright.
 */
public class EdgeDetectFilter {

    /**
     * The weights sum to zero, so a flat area gives 0. A centre of 100 with all eight neighbours
     * at 20 gives 8*100 - 8*20 = 640, which is clamped to 255.
     */
    private static final int[][] KERNEL = {{-1, -1, -1}, {-1, 8, -1}, {-1, -1, -1}};

    public static Bitmap applyEdgeDetect(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] out = new int[width * height];

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                // Each sum runs from -2040 to 2040 (8 times 255 either way) and is clamped only
                // after all nine taps.
                int R = 0, G = 0, B = 0;
                for (int ky = -1; ky <= 1; ++ky) {
                    for (int kx = -1; kx <= 1; ++kx) {
                        // Pixels past the border repeat the nearest edge pixel.
                        int px = Math.min(width - 1, Math.max(0, x + kx));
                        int py = Math.min(height - 1, Math.max(0, y + ky));
                        int pixel = pixels[py * width + px];
                        int weight = KERNEL[ky + 1][kx + 1];
                        R += Color.red(pixel) * weight;
                        G += Color.green(pixel) * weight;
                        B += Color.blue(pixel) * weight;
                    }
                }
                // Each channel is clamped to 0..255; alpha is kept.
                out[y * width + x] = Color.argb(Color.alpha(pixels[y * width + x]),
                        Math.min(255, Math.max(0, R)), Math.min(255, Math.max(0, G)), Math.min(255, Math.max(0, B)));
            }
        }
        // The result is a new ARGB_8888 bitmap of the same size; src is only read.
        Bitmap bmOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmOut.setPixels(out, 0, width, 0, 0, width, height);
        return bmOut;
    }
}
