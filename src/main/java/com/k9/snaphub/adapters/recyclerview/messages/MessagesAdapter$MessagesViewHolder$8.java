/*
 * Glide target for a video message thumbnail that mirrors the placeholder, loaded bitmap and error
 * drawable into the holder's videoThumbnailFile. After the bitmap is shown it hands ImageLoader
 * the adapter's memory cache, a url of EndPoints.BASE_URL plus "video/messageVideoThumbnail/" plus
 * the image name, the name itself and the message id, together with the "ur" and "rmeaf"
 * arguments.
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

class MessagesAdapter$MessagesViewHolder$8 extends BitmapImageViewTarget {
    final MessagesAdapter$MessagesViewHolder holder;
    final String imageName;
    final MessagesModel message;

    MessagesAdapter$MessagesViewHolder$8(MessagesAdapter$MessagesViewHolder holder, ImageView view, String imageName, MessagesModel message) {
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

        // Example: imageName "v1.jpg" gives BASE_URL + "video/messageVideoThumbnail/v1.jpg";
        // message must be non-null here because its id is read.
        ImageLoader.loadImage(this.holder.adapter.memoryCache, EndPoints.BASE_URL + "video/messageVideoThumbnail/" + this.imageName, this.imageName, this.holder.adapter.activity, this.message.getMessageId(), "ur", "rmeaf");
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
