/*
 * Shows a user's avatar once the network image load succeeds and copies the same image into the
 * adapter's memory cache. SelectUsersAdapter.onBindViewHolder creates this target only when its
 * cache lookup misses and hands it to InstaImageLoader. When the load starts or fails, it shows
 * whatever placeholder or error drawable the loader passes in.
 */
package com.k9.snaphub.adapters.recyclerview.users;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.helpers.files.cache.ImageLoader;

/**
 * Load callbacks for one row; it reaches the adapter's cache and activity through the holder it
 * was built with.
 */
class SelectUsersAdapter$ContactsViewHolder$1 extends BitmapImageViewTarget
{
    final SelectUsersAdapter$ContactsViewHolder holder;
    /**
     * Image name as stored on the user; it is the last path segment of the download URL and also a
     * cache argument.
     */
    final String imageName;
    /**
     * User id passed with the image name so the cache call uses the same arguments as the lookup
     * in onBindViewHolder.
     */
    final int userId;

    SelectUsersAdapter$ContactsViewHolder$1(SelectUsersAdapter$ContactsViewHolder contactsviewholder,
                                            ImageView imageview, String s, int i)
    {
        super(imageview);
        holder = contactsviewholder;
        imageName = s;
        userId = i;
    }

    @Override
    public final void onResourceReady(Bitmap obj, GlideAnimation glideanimation)
    {
        Bitmap bitmap = obj;
        super.onResourceReady(bitmap, glideanimation);
        // The adapter builds this target around holder.userImage, so this is the same view that
        // the superclass call already filled.
        holder.userImage.setImageBitmap(bitmap);
        // Uses the same memory cache, image name, user id and two tags that onBindViewHolder
        // passes to ImageLoader.getCachedBitmap.
        ImageLoader.downloadToCache(holder.adapter.memoryCache, (new StringBuilder()).append(EndPoints.BASE_URL + "image/rowImage/").append(imageName).toString(), imageName, holder.adapter.activity, userId, "ur", "rpr");
    }

    @Override
    public final void onLoadFailed(Exception exception, Drawable drawable)
    {
        super.onLoadFailed(exception, drawable);
        holder.userImage.setImageDrawable(drawable);
    }

    @Override
    public final void onLoadStarted(Drawable drawable)
    {
        super.onLoadStarted(drawable);
        holder.userImage.setImageDrawable(drawable);
    }
}
