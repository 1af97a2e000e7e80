package com.k9.snaphub.helpers.files.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Bitmap cache of the lists and screens: a MemoryCache in front of a copy on disk under the app's
 * cache directory. An entry is keyed by its name, the owner id and the two tags the callers pass
 * (e.g. "ur", "rpr"), so a lookup finds only what was stored with the same four values. Downloads
 * and file decodes run off the main thread; nothing is shown by them, they only fill the cache.
 */
public final class ImageLoader {

    /**
     * Decoded bitmaps are scaled down by powers of two as long as both sides stay at least this
     * size.
     */
    private static final int MAX_SIZE = 500;

    private ImageLoader() {
    }

    /**
     * The cached bitmap, from memory or else from disk (then kept in memory too); null on a miss.
     */
    public static Bitmap getCachedBitmap(MemoryCache memoryCache, String name, Context context, int id, String tag, String kind) {
        String key = getKey(name, id, tag, kind);
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap == null) {
            File file = getDiskFile(context, key);
            if (file.exists()) {
                bitmap = decodeFile(file);
                memoryCache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    public static Bitmap getCachedImage(MemoryCache memoryCache, String name, Context context, int id, String tag, String kind) {
        return getCachedBitmap(memoryCache, name, context, id, tag, kind);
    }

    public static Bitmap loadCachedBitmap(MemoryCache memoryCache, String name, Context context, int id, String tag, String kind) {
        return getCachedBitmap(memoryCache, name, context, id, tag, kind);
    }

    /**
     * Stores a bitmap already in hand, in memory and on disk. The disk copy is written under a
     * name of its own and then renamed, so a screen reading the entry never finds half a file.
     */
    public static void cacheBitmap(MemoryCache memoryCache, Bitmap bitmap, String name, Context context, int id, String tag, String kind) {
        if (bitmap == null) return;
        String key = getKey(name, id, tag, kind);
        memoryCache.put(key, bitmap);
        File file = getDiskFile(context, key);
        File part = new File(file.getPath() + "." + Thread.currentThread().getId());
        try {
            OutputStream out = new FileOutputStream(part);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            if (!part.renameTo(file)) part.delete();
        } catch (IOException e) {
            part.delete();
        }
    }

    /**
     * Decodes a local image file in the background and stores it.
     */
    public static void cacheFile(MemoryCache memoryCache, File file, String name, Context context, int id, String tag, String kind) {
        final Context appContext = context.getApplicationContext();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            if (file.exists()) {
                cacheBitmap(memoryCache, decodeFile(file), name, appContext, id, tag, kind);
            }
        });
    }

    /**
     * Downloads url in the background and stores the image under name. A failed download stores
     * nothing.
     */
    public static void cacheImage(MemoryCache memoryCache, String url, String name, Context context, int id, String tag, String kind) {
        if (url == null) return;
        final Context appContext = context.getApplicationContext();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            Bitmap bitmap = download(url);
            if (bitmap != null) {
                cacheBitmap(memoryCache, bitmap, name, appContext, id, tag, kind);
            }
        });
    }

    public static void downloadImage(MemoryCache memoryCache, String url, String name, Context context, int id, String tag, String kind) {
        cacheImage(memoryCache, url, name, context, id, tag, kind);
    }

    public static void downloadToCache(MemoryCache memoryCache, String url, String name, Context context, int id, String tag, String kind) {
        cacheImage(memoryCache, url, name, context, id, tag, kind);
    }

    public static void saveImage(MemoryCache memoryCache, String url, String name, Context context, int id, String tag, String kind) {
        cacheImage(memoryCache, url, name, context, id, tag, kind);
    }

    public static void loadImage(MemoryCache memoryCache, String url, String name, Context context, int id, String tag, String kind) {
        cacheImage(memoryCache, url, name, context, id, tag, kind);
    }

    public static void displayBitmap(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
    }

    private static String getKey(String name, int id, String tag, String kind) {
        return tag + "/" + kind + "/" + id + "/" + name;
    }

    private static File getDiskFile(Context context, String key) {
        File directory = new File(context.getCacheDir(), "images");
        directory.mkdirs();
        String fileName;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            fileName = hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            fileName = String.valueOf(key.hashCode());
        }
        return new File(directory, fileName);
    }

    private static Bitmap download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                in.close();
                byte[] data = bytes.toByteArray();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                options.inSampleSize = getSampleSize(options);
                options.inJustDecodeBounds = false;
                return BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap decodeFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = getSampleSize(options);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private static int getSampleSize(BitmapFactory.Options options) {
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= MAX_SIZE && options.outHeight / (sampleSize * 2) >= MAX_SIZE) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
