/*
 * Glide target that shows a message image in the holder's imageFile, covering the placeholder, the
 * loaded bitmap and the error drawable. After a bitmap arrives it also calls ImageLoader with the
 * adapter's memory cache, the message id and a url made of EndPoints.BASE_URL plus
 * "image/messageImage/" plus the image name. Unlike the saving variant, it writes nothing to
 * device storage.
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

class MessagesAdapter$MessagesViewHolder$6 extends BitmapImageViewTarget {
    final MessagesAdapter$MessagesViewHolder holder;
    final String imageName;
    final MessagesModel message;

    MessagesAdapter$MessagesViewHolder$6(MessagesAdapter$MessagesViewHolder holder, ImageView view, String imageName, MessagesModel message) {
        super(view);
        this.holder = holder;
        this.imageName = imageName;
        this.message = message;
    }

    @Override
    public final void onResourceReady(Bitmap bitmap, GlideAnimation animation) {
        // super is called first in every override, so the view given to the constructor is updated
        // before imageFile.
        super.onResourceReady(bitmap, animation);
        this.holder.imageFile.setImageBitmap(bitmap);

        // For imageName "c.jpg" the url becomes BASE_URL + "image/messageImage/c.jpg", and the
        // same name is passed again as a separate argument.
        ImageLoader.loadImage(this.holder.adapter.memoryCache, EndPoints.BASE_URL + "image/messageImage/" + this.imageName, this.imageName, this.holder.adapter.activity, this.message.getMessageId(), "ur", "rmeaf");
    }

    @Override
    public final void onLoadFailed(Exception exception, Drawable errorDrawable) {
        super.onLoadFailed(exception, errorDrawable);
        this.holder.imageFile.setImageDrawable(errorDrawable);
    }

    @Override
    public final void onLoadStarted(Drawable placeholderDrawable) {
        super.onLoadStarted(placeholderDrawable);
        this.holder.imageFile.setImageDrawable(placeholderDrawable);
    }
}
