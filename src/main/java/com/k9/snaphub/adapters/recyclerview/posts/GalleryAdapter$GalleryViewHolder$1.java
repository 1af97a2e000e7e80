/*
 * Receives the Glide callbacks for one image request that GalleryAdapter starts when its memory
 * cache has no entry. Each outcome is copied into the holder's feedImage: the placeholder at
 * start, the bitmap on success, the error drawable on failure. Unlike the video target, it does
 * not write the bitmap into the cache.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

// Glide target that shows the loaded bitmap in the holder's feed image.
class GalleryAdapter$GalleryViewHolder$1 extends BitmapImageViewTarget {

    /**
     * Holder whose feedImage is set. GalleryAdapter passes that same view as the target.
     */
    final GalleryAdapter$GalleryViewHolder holder;

    GalleryAdapter$GalleryViewHolder$1(GalleryAdapter$GalleryViewHolder viewHolder, ImageView target) {
        super(target);
        holder = viewHolder;
    }

    @Override
    public final void onResourceReady(Bitmap result, GlideAnimation<? super Bitmap> glideAnimation) {
        super.onResourceReady(result, glideAnimation);
        // The bitmap is only displayed, so the next bind of this post loads it again.
        holder.feedImage.setImageBitmap(result);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        holder.feedImage.setImageDrawable(errorDrawable);
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        // Clears a recycled cell's old image when the new load begins.
        holder.feedImage.setImageDrawable(placeholder);
    }
}
