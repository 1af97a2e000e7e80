package com.k9.snaphub.helpers.gpuImageHelpers;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

/**
 * A colour filter: a ColorMatrix over the red, green, blue and alpha of each pixel, mixed with the
 * unchanged picture by its intensity (1 is the full effect, 0 leaves the picture as it is).
 */
public class GPUImageFilter {

    private final ColorMatrix colorMatrix;
    private float intensity = 1f;

    public GPUImageFilter(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
    }

    public final void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    /**
     * The matrix at the current intensity: each entry lies between the identity's and the full
     * effect's.
     */
    public final ColorMatrix getColorMatrix() {
        float[] effect = colorMatrix.getArray();
        float[] identity = new ColorMatrix().getArray();
        float[] mixed = new float[20];
        for (int i = 0; i < 20; i++) {
            mixed[i] = identity[i] + (effect[i] - identity[i]) * intensity;
        }
        return new ColorMatrix(mixed);
    }

    /**
     * A new bitmap of the same size with the matrix applied to every pixel; the source is left
     * unchanged. Each channel is clamped to 0..255.
     */
    public final Bitmap apply(Bitmap source) {
        float[] m = getColorMatrix().getArray();
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int a = c >>> 24;
            int r = (c >> 16) & 0xff;
            int g = (c >> 8) & 0xff;
            int b = c & 0xff;
            int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]);
            int ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]);
            int nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
            int na = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]);
            pixels[i] = (na << 24) | (nr << 16) | (ng << 8) | nb;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : (int) value;
    }
}
