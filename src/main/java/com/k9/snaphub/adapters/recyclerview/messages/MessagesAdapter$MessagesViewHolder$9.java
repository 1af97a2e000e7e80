/*
 * Glide target for a video message thumbnail that mirrors each load stage into the holder's
 * videoThumbnailFile. On a loaded bitmap it calls ImageLoader with the adapter's memory cache, a
 * "video/messageVideoThumbnail/" url under EndPoints.BASE_URL, the image name and the message id.
 * It passes "rmebe" as the last argument, where the otherwise matching thumbnail target passes
 * "rmeaf".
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

class MessagesAdapter$MessagesViewHolder$9 extends BitmapImageViewTarget {
    final MessagesAdapter$MessagesViewHolder holder;
    final String imageName;
    final MessagesModel message;

    MessagesAdapter$MessagesViewHolder$9(MessagesAdapter$MessagesViewHolder holder, ImageView view, String imageName, MessagesModel message) {
        super(view);
        this.holder = holder;
        this.imageName = imageName;
        this.message = message;
    }

    @Override
    public final void onResourceReady(Bitmap bitmap, GlideAnimation animation) {
        // super runs first, so the constructor's view is set before videoThumbnailFile.
        super.onResourceReady(bitmap, animation);
        this.holder.videoThumbnailFile.setImageBitmap(bitmap);

        // For imageName "t.png" the url is BASE_URL + "video/messageVideoThumbnail/t.png"; message
        // is read here for its id, so it must be non-null.
        ImageLoader.loadImage(this.holder.adapter.memoryCache, EndPoints.BASE_URL + "video/messageVideoThumbnail/" + this.imageName, this.imageName, this.holder.adapter.activity, this.message.getMessageId(), "ur", "rmebe");
    }

    @Override
    public final void onLoadFailed(Exception exception, Drawable errorDrawable) {
        super.onLoadFailed(exception, errorDrawable);
        this.holder.videoThumbnailFile.setImageDrawable(errorDrawable);
    }

    @Override
    public final void onLoadStarted(Drawable placeholderDrawable) {
        super.onLoadStarted(placeholderDrawable);
        this.holder.videoThumbnailFile.setImageDrawable(placeholderDrawable);
    }
}
