/*
 * Receives the Glide callbacks for one video-thumbnail request that GalleryAdapter starts on a
 * cache miss. It shows each outcome in the holder's feedThumbnail. On success only, it also stores
 * the thumbnail through ImageLoader.cacheImage in the adapter's MemoryCache. The constructor
 * captures the URL, thumbnail id and post id from onBindViewHolder so the store uses the same key
 * as the lookup.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.k9.snaphub.helpers.files.cache.ImageLoader;

// Glide target that shows the loaded video thumbnail and stores it in the cache.
class GalleryAdapter$GalleryViewHolder$2 extends BitmapImageViewTarget {

    final GalleryAdapter$GalleryViewHolder holder;
    /**
     * Thumbnail name. GalleryAdapter looked up the cache with this same name.
     */
    final String videoId;
    final String thumbnailUrl;
    /**
     * Post id. Together with videoId, it forms the cache key.
     */
    final int postId;

    GalleryAdapter$GalleryViewHolder$2(GalleryAdapter$GalleryViewHolder viewHolder, ImageView target, String url, String id, int postId) {
        super(target);
        holder = viewHolder;
        videoId = id;
        thumbnailUrl = url;
        this.postId = postId;
    }

    @Override
    public final void onResourceReady(Bitmap result, GlideAnimation<? super Bitmap> glideAnimation) {
        super.onResourceReady(result, glideAnimation);
        holder.feedThumbnail.setImageBitmap(result);
        // Stores under the same id, post id and string arguments that getCachedImage used. The
        // next bind of this post then finds it and skips Glide.
        ImageLoader.cacheImage(holder.adapter.cache, thumbnailUrl,
                videoId, holder.adapter.activity, postId, "ur", "rfd");
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        // A failed load stores nothing, so the next bind tries the network again.
        holder.feedThumbnail.setImageDrawable(errorDrawable);
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        holder.feedThumbnail.setImageDrawable(placeholder);
    }
}
