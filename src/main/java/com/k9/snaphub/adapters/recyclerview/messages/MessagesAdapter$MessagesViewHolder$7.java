/*
 * Glide target that only mirrors each load stage into the holder's imageFile: the placeholder at
 * start, the bitmap when ready and the error drawable on failure, with no caching or saving
 * afterwards.
 */
package com.k9.snaphub.adapters.recyclerview.messages;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

class MessagesAdapter$MessagesViewHolder$7 extends BitmapImageViewTarget {
    final MessagesAdapter$MessagesViewHolder holder;

    MessagesAdapter$MessagesViewHolder$7(MessagesAdapter$MessagesViewHolder holder, ImageView view) {
        super(view);
        this.holder = holder;
    }

    @Override
    public final void onResourceReady(Bitmap bitmap, GlideAnimation animation) {
        // super is called first in every override, so the view passed to the constructor is
        // updated by Glide before imageFile is set directly.
        super.onResourceReady(bitmap, animation);
        this.holder.imageFile.setImageBitmap(bitmap);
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
