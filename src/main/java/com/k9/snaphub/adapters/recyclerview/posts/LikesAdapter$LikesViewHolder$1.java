/*
 * Glide target that puts a like row's profile picture into the row's userImage view at each stage
 * of a load. It shows the placeholder when loading starts, the bitmap when it is ready, and the
 * error drawable on failure. Each callback first lets BitmapImageViewTarget do its own handling,
 * then sets the holder's userImage directly.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

class LikesAdapter$LikesViewHolder$1 extends BitmapImageViewTarget {
  final LikesAdapter$LikesViewHolder holder;

  LikesAdapter$LikesViewHolder$1(LikesAdapter$LikesViewHolder holder, ImageView view) {
    super(view);
    this.holder = holder;
  }

  @Override
  public final void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
    super.onResourceReady(bitmap, glideAnimation);
    holder.userImage.setImageBitmap(bitmap);
  }

  @Override
  public final void onLoadFailed(Exception exception, Drawable drawable) {
    super.onLoadFailed(exception, drawable);
    holder.userImage.setImageDrawable(drawable);
  }

  @Override
  public final void onLoadStarted(Drawable drawable) {
    super.onLoadStarted(drawable);
    holder.userImage.setImageDrawable(drawable);
  }
}
