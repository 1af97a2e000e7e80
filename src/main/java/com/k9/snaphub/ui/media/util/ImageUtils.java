package com.k9.snaphub.ui.media.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding of the pictures the camera screens work on.
 */
public class ImageUtils {

    /**
     * The id of the album that holds every photo of the device; bucket ids are numbers, so it
     * never matches a real album.
     */
    private static final String ALL_PHOTOS_ALBUM_ID = "all_photos";

    public interface OnImageLoadedListener {
        void onImageLoaded(Bitmap bitmap);
    }

    public static String getAllPhotosAlbumId() {
        return ALL_PHOTOS_ALBUM_ID;
    }

    /**
     * Decodes the picture off the main thread, at about the screen width and turned upright as its
     * EXIF orientation says, then hands it to the listener on the main thread (null when it cannot
     * be read).
     */
    public static void loadImage(Context context, Uri uri, OnImageLoadedListener listener) {
        Context appContext = context.getApplicationContext();
        int size = context.getResources().getDisplayMetrics().widthPixels;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = decode(appContext, uri, size);
            mainHandler.post(() -> listener.onImageLoaded(bitmap));
        }).start();
    }

    private static Bitmap decode(Context context, Uri uri, int size) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // Halves the size while both sides stay at least the wanted size.
            int sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= size && options.outHeight / (sampleSize * 2) >= size) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null || !"file".equals(uri.getScheme())) {
                return bitmap;
            }
            int degrees;
            switch (new ExifInterface(uri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            return null;
        }
    }
}
