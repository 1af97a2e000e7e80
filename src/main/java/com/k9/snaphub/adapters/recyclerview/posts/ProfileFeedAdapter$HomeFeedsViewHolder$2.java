package com.k9.snaphub.adapters.recyclerview.posts;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Loads a bitmap into the given view. It also copies the ready bitmap, the failure drawable and
 * the drawable passed to onLoadStarted() onto holder.userImage.
 */
class ProfileFeedAdapter$HomeFeedsViewHolder$2 extends BitmapImageViewTarget {
    /**
     * The row whose userImage mirrors what this target shows.
     */
    final ProfileFeedAdapter$HomeFeedsViewHolder holder;

    ProfileFeedAdapter$HomeFeedsViewHolder$2(ProfileFeedAdapter$HomeFeedsViewHolder homeFeedsViewHolder, ImageView imageView) {
        super(imageView);
        this.holder = homeFeedsViewHolder;
    }

    /**
     * The super call first puts the bitmap into the target's own view; the same bitmap is then
     * also set on userImage.
     */
    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        super.onResourceReady(bitmap, glideAnimation);
        this.holder.userImage.setImageBitmap(bitmap);
    }

    /**
     * The error drawable may be null, in which case setImageDrawable clears userImage.
     */
    @Override
    public void onLoadFailed(Exception exception, Drawable drawable) {
        super.onLoadFailed(exception, drawable);
        this.holder.userImage.setImageDrawable(drawable);
    }

    /**
     * Mirrors the start drawable, usually a placeholder or null, so userImage never keeps a stale
     * picture from a recycled row.
     */
    @Override
    public void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
        this.holder.userImage.setImageDrawable(drawable);
    }
}
