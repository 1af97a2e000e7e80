/*
 * Glide target for a row's user image in the audio layout. It mirrors the placeholder, error and
 * loaded images into the holder's userAudioImage. After a load it passes imageName, the row
 * position and an "image/rowImage/" url built on EndPoints.BASE_URL to ImageLoader along with the
 * adapter's memory cache.
 */
package com.k9.snaphub.adapters.recyclerview.messages;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.helpers.files.cache.ImageLoader;

class MessagesAdapter$MessagesViewHolder$4 extends BitmapImageViewTarget {
    final MessagesAdapter$MessagesViewHolder holder;
    final String imageName;
    final int position;

    MessagesAdapter$MessagesViewHolder$4(MessagesAdapter$MessagesViewHolder holder, ImageView view, String imageName, int position) {
        super(view);
        this.holder = holder;
        this.imageName = imageName;
        this.position = position;
    }

    @Override
    public final void onResourceReady(Bitmap bitmap, GlideAnimation animation) {
        // Each override calls super first, so the target's own view is updated before
        // userAudioImage.
        super.onResourceReady(bitmap, animation);
        this.holder.userAudioImage.setImageBitmap(bitmap);
        // For imageName "a.jpg" the url is BASE_URL + "image/rowImage/a.jpg", and the name is also
        // passed as its own argument.
        ImageLoader.loadImage(this.holder.adapter.memoryCache, EndPoints.BASE_URL + "image/rowImage/" + this.imageName, this.imageName, this.holder.adapter.activity, this.position, "ur", "rpr");
    }

    @Override
    public final void onLoadFailed(Exception exception, Drawable errorDrawable) {
        super.onLoadFailed(exception, errorDrawable);
        this.holder.userAudioImage.setImageDrawable(errorDrawable);
    }

    @Override
    public final void onLoadStarted(Drawable placeholderDrawable) {
        super.onLoadStarted(placeholderDrawable);
        this.holder.userAudioImage.setImageDrawable(placeholderDrawable);
    }
}
