/*
 * Glide bitmap target for a video thumbnail tied to one MessagesModel. At each load stage the
 * drawable or bitmap is also set on holder.videoThumbnailFile. Once a bitmap is ready,
 * ImageLoader.downloadImage fetches the server copy into the adapter's memory cache.
 */
package com.k9.snaphub.adapters.recyclerview.messages;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.helpers.files.cache.ImageLoader;
import com.k9.snaphub.models.messages.MessagesModel;

class VideoThumbnailUploadTarget extends BitmapImageViewTarget {

    private final String path;

    private final MessagesAdapter$MessagesViewHolder holder;

    private final MessagesModel model;

    VideoThumbnailUploadTarget(MessagesAdapter$MessagesViewHolder holder, ImageView view, String path, MessagesModel model) {

        super(view);

        this.holder = holder;

        this.path = path;

        this.model = model;
    }

    @Override
    public final void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {

        super.onResourceReady(bitmap, animation);

        holder.videoThumbnailFile.setImageBitmap(bitmap);

        // The URL is EndPoints.BASE_URL plus "video/messageVideoThumbnail/" plus path, so path
        // "t1.jpg" requests BASE_URL + "video/messageVideoThumbnail/t1.jpg". path is also passed
        // on its own, along with the model id and two fixed strings.
        ImageLoader.downloadImage(holder.adapter.memoryCache, EndPoints.BASE_URL + "video/messageVideoThumbnail/" + path, path, this.holder.adapter.activity, model.getId(), "ur", "rmebe");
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
