/*
 * Glide bitmap target for a received video's thumbnail. At each load stage the base class updates
 * its own view, and the placeholder, error drawable or loaded bitmap is also set on
 * holder.videoThumbnailFile. A loaded bitmap is then also written to path through
 * FilesManager.saveImage.
 */
package com.k9.snaphub.adapters.recyclerview.messages;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.k9.snaphub.helpers.files.FilesManager;

class VideoThumbnailTarget extends BitmapImageViewTarget {

    private final String path;

    private final MessagesAdapter$MessagesViewHolder holder;

    VideoThumbnailTarget(MessagesAdapter$MessagesViewHolder holder, ImageView view, String path) {

        super(view);

        this.holder = holder;

        this.path = path;
    }

    @Override
    public final void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {

        super.onResourceReady(bitmap, animation);

        holder.videoThumbnailFile.setImageBitmap(bitmap);

        // The save runs after the bitmap is shown, with the adapter's activity as context and the
        // fixed "RECEIVED_IMAGE" argument passed through as is.
        FilesManager.saveImage(holder.adapter.activity, bitmap, path, "RECEIVED_IMAGE");
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {

        super.onLoadFailed(e, errorDrawable);

        holder.videoThumbnailFile.setImageDrawable(errorDrawable);
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {

        super.onLoadStarted(drawable);

        holder.videoThumbnailFile.setImageDrawable(drawable);
    }
}
