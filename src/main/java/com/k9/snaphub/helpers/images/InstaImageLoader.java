package com.k9.snaphub.helpers.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * The app's image loads in one place. Loads into a Glide target go through Glide as a bitmap,
 * cropped to size x size; loads into a Picasso target or straight into an ImageView go through
 * Picasso. size is the square edge in pixels the image is decoded to (90 for avatars, 500 for
 * posts, 100 for video thumbnails).
 */
public final class InstaImageLoader {

    private InstaImageLoader() {
    }

    /**
     * model is a url String, a Uri or a File.
     */
    public static void loadImage(Context context, Object model, Target<Bitmap> target, int size) {
        Glide.with(context).load(model).asBitmap().override(size, size).centerCrop().into(target);
    }

    public static void load(Context context, String url, Target<Bitmap> target, int size) {
        loadImage(context, url, target, size);
    }

    public static void loadBitmap(Context context, String url, Target<Bitmap> target, int size) {
        loadImage(context, url, target, size);
    }

    public static void loadUrl(Context context, String url, Target<Bitmap> target, int size) {
        loadImage(context, url, target, size);
    }

    public static void loadImageFromUrl(Context context, String url, Target<Bitmap> target, int size) {
        loadImage(context, url, target, size);
    }

    /**
     * placeholder shows while the image loads and stays when the load fails.
     */
    public static void loadBitmapWithPlaceholder(Context context, String url, Target<Bitmap> target, Drawable placeholder) {
        Glide.with(context).load(url).asBitmap().placeholder(placeholder).error(placeholder).into(target);
    }

    public static void loadFromUrl(Context context, String url, com.squareup.picasso.Target target, int size) {
        Picasso.with(context).load(url).resize(size, size).centerCrop().into(target);
    }

    public static void loadImage(Context context, File file, ImageView imageView, int size) {
        Picasso.with(context).load(file).resize(size, size).centerCrop().into(imageView);
    }

    public static void loadFile(Context context, File file, ImageView imageView, int size) {
        loadImage(context, file, imageView, size);
    }

    public static void loadFromFile(Context context, File file, ImageView imageView, int size) {
        loadImage(context, file, imageView, size);
    }

    /**
     * A picked image (content or file Uri) fitted to the view, e.g. the avatar chosen on sign-up.
     */
    public static void loadImage(Context context, Uri uri, ImageView imageView) {
        Picasso.with(context).load(uri).fit().centerCrop().into(imageView);
    }

    public static void loadImageFromUri(Context context, Uri uri, ImageView imageView) {
        loadImage(context, uri, imageView);
    }
}
