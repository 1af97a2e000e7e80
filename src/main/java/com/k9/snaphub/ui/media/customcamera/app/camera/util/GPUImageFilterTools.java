package com.k9.snaphub.ui.media.customcamera.app.camera.util;

import android.content.Context;
import android.graphics.ColorMatrix;

import com.k9.snaphub.helpers.gpuImageHelpers.GPUImageFilter;

/**
 * Builds the filter of each FilterType: one ColorMatrix per type.
 */
public class GPUImageFilterTools {

    public enum FilterType {
        NORMAL, GRAYSCALE, SEPIA, VINTAGE, WARM, COOL, CONTRAST, BRIGHTNESS, SATURATION, INVERT
    }

    /**
     * A new filter each call, so a view's filter is never shared with another view.
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        ColorMatrix matrix = new ColorMatrix();
        switch (type) {
            case GRAYSCALE:
                matrix.setSaturation(0f);
                break;
            case SEPIA:
                matrix.setSaturation(0f);
                matrix.postConcat(scale(1.07f, 0.74f, 0.43f, 0f));
                break;
            case VINTAGE:
                // Faded, warm and a little washed out.
                matrix.setSaturation(0.5f);
                matrix.postConcat(scale(1.05f, 0.95f, 0.80f, 0f));
                matrix.postConcat(scale(0.85f, 0.85f, 0.85f, 25f));
                break;
            case WARM:
                matrix.set(scale(1.12f, 1.02f, 0.85f, 0f));
                break;
            case COOL:
                matrix.set(scale(0.88f, 1.0f, 1.15f, 0f));
                break;
            case CONTRAST:
                // Stretches around mid grey (128).
                matrix.set(scale(1.5f, 1.5f, 1.5f, -64f));
                break;
            case BRIGHTNESS:
                matrix.set(scale(1f, 1f, 1f, 40f));
                break;
            case SATURATION:
                matrix.setSaturation(1.8f);
                break;
            case INVERT:
                matrix.set(scale(-1f, -1f, -1f, 255f));
                break;
            case NORMAL:
            default:
                break;
        }
        return new GPUImageFilter(matrix);
    }

    /**
     * Scales red, green and blue and adds offset to each, leaving alpha as it is.
     */
    private static ColorMatrix scale(float red, float green, float blue, float offset) {
        return new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0});
    }

    /**
     * Sets how strongly a filter acts, from 0 (the picture unchanged) to 100 (the full effect); a
     * new adjuster leaves its filter at the full effect.
     */
    public static class FilterAdjuster {

        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
            adjust(100);
        }

        public final void adjust(int percentage) {
            filter.setIntensity(percentage / 100f);
        }
    }
}
