/*
 * Glide target that puts a notification row's avatar into the row's userAvatar view at each stage
 * of a load. It shows the placeholder when loading starts, the bitmap when it is ready, and the
 * error drawable on failure. Each callback first runs BitmapImageViewTarget's own handling, then
 * sets the holder's userAvatar directly.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

class NotificationsAdapter$NotificationsViewHolder$1 extends BitmapImageViewTarget {
  final NotificationsAdapter$NotificationsViewHolder holder;

  NotificationsAdapter$NotificationsViewHolder$1(NotificationsAdapter$NotificationsViewHolder holder, ImageView view) {
    super(view);
    this.holder = holder;
  }

  @Override
  public final void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
    super.onResourceReady(bitmap, glideAnimation);
    holder.userAvatar.setImageBitmap(bitmap);
  }

  @Override
  public final void onLoadFailed(Exception exception, Drawable drawable) {
    super.onLoadFailed(exception, drawable);
    holder.userAvatar.setImageDrawable(drawable);
  }

  @Override
  public final void onLoadStarted(Drawable drawable) {
    super.onLoadStarted(drawable);
    holder.userAvatar.setImageDrawable(drawable);
  }
}
