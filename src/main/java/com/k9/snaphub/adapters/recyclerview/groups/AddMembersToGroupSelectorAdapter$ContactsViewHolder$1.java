/*
 * Glide bitmap target used when a row's avatar is not found in the adapter's memory cache. Each
 * callback first lets the base image-view target handle the bitmap or drawable, then also writes
 * the same result into the holder's userImage view. In the adapter's only use, the view passed to
 * super is that same userImage, so the second write repeats the first.
 */
package com.k9.snaphub.adapters.recyclerview.groups;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

class AddMembersToGroupSelectorAdapter$ContactsViewHolder$1
extends BitmapImageViewTarget {
    final AddMembersToGroupSelectorAdapter$ContactsViewHolder holder;

    AddMembersToGroupSelectorAdapter$ContactsViewHolder$1( AddMembersToGroupSelectorAdapter$ContactsViewHolder contactsViewHolder,  ImageView imageView) {
        super(imageView);
        this.holder = contactsViewHolder;
    }

    @Override
    public final void onResourceReady(Bitmap bitmap,  GlideAnimation<? super Bitmap> glideAnimation) {
        super.onResourceReady(bitmap, glideAnimation);
        this.holder.userImage.setImageBitmap(bitmap);
    }

    @Override
    public final void onLoadFailed(Exception exception,  Drawable drawable) {
        super.onLoadFailed(exception, drawable);
        // The drawable is whatever error image the request supplies, and it replaces any
        // placeholder shown by onLoadStarted.
        this.holder.userImage.setImageDrawable(drawable);
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
        this.holder.userImage.setImageDrawable(drawable);
    }
}
