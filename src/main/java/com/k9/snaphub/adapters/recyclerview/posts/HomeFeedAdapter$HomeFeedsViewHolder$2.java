/*
 * Glide target that copies each stage of a bitmap load onto the holder's userImage: the start
 * drawable when loading begins, the bitmap when it arrives, and the error drawable on failure.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

class HomeFeedAdapter$HomeFeedsViewHolder$2 extends BitmapImageViewTarget {
   final HomeFeedAdapter$HomeFeedsViewHolder holder;

   HomeFeedAdapter$HomeFeedsViewHolder$2(final HomeFeedAdapter$HomeFeedsViewHolder holder, final ImageView view) {
      super(view);
      this.holder = holder;
   }

   @Override
   public final void onResourceReady(final Bitmap resource, final GlideAnimation animation) {
      // The superclass call handles the wrapped ImageView first, and userImage is then set to the
      // same bitmap.
      super.onResourceReady(resource, animation);
      this.holder.userImage.setImageBitmap(resource);
   }

   @Override
   public final void onLoadFailed(final Exception exception, final Drawable drawable) {
      super.onLoadFailed(exception, drawable);
      // If Glide passes a null drawable, setImageDrawable(null) leaves userImage empty.
      this.holder.userImage.setImageDrawable(drawable);
   }

   @Override
   public final void onLoadStarted(final Drawable drawable) {
      super.onLoadStarted(drawable);
      this.holder.userImage.setImageDrawable(drawable);
   }
}
