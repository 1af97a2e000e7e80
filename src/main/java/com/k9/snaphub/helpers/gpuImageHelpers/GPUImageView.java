package com.k9.snaphub.helpers.gpuImageHelpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.k9.snaphub.ui.media.util.ImageUtils;

/**
 * Shows a picture through a filter. The screen draws the picture with the filter's colour matrix;
 * getGPUImage().getFilteredBitmap() gives the filtered picture itself, at full size, for saving.
 */
public class GPUImageView extends FrameLayout {

    private final GPUImage gpuImage = new GPUImage();
    private final ImageView imageView;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // The whole picture is shown, as it is saved.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.image = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    /**
     * The picture is decoded off the main thread and shown when ready.
     */
    public void setImage(Uri uri) {
        ImageUtils.loadImage(getContext(), uri, bitmap -> setImage(bitmap));
    }

    /**
     * null shows the picture unfiltered.
     */
    public void setFilter(GPUImageFilter filter) {
        gpuImage.filter = filter;
        imageView.setColorFilter(filter == null ? null : new ColorMatrixColorFilter(filter.getColorMatrix()));
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    /**
     * The picture and the filter of one view.
     */
    public static class GPUImage {

        private Bitmap image;
        private GPUImageFilter filter;

        /**
         * The picture with the filter applied to its pixels; the picture itself when there is no
         * filter, null when there is no picture yet.
         */
        public Bitmap getFilteredBitmap() {
            if (image == null || filter == null) {
                return image;
            }
            return filter.apply(image);
        }
    }
}
