/*
 * Shows photos as thumbnails and opens a photo when its thumbnail is tapped. Each bind turns the
 * PhotoItem path into a file URI. It then hands InstaImageLoader a Glide BitmapImageViewTarget,
 * which puts the placeholder, the loaded bitmap or the failure drawable into the holder's
 * ImageView. The photo list is taken at construction and only read, both for binding and for
 * clicks.
 */
package com.k9.snaphub.adapters.recyclerview.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.k9.snaphub.R;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.camera.PhotoItem;
import com.k9.snaphub.ui.media.managers.CameraManager;

import java.util.List;

public class CameraGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Shared with the holder's click handler, which indexes it by adapter position.
     */
    List<PhotoItem> photos;
    Activity activity;

    public CameraGalleryAdapter(Activity activity, List<PhotoItem> photos) {
        this.activity = activity;
        this.photos = photos;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_camera_gallery_item, parent, false);
        return new GalleryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GalleryHolder) {
            PhotoItem photoItem = photos.get(position);
            final GalleryHolder bindHolder = (GalleryHolder) holder;
            String lastPhotoUri = photoItem.getPath();
            Uri photoUri = lastPhotoUri.startsWith("file:") ? Uri.parse(lastPhotoUri) : Uri.parse("file://" + lastPhotoUri);
            // The target is tied to this holder's thumbnail; each callback runs the superclass
            // handling first and then sets the same image on that view again.
            BitmapImageViewTarget target = new BitmapImageViewTarget(bindHolder.thumbnail) {
                @Override
                public final void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                    super.onResourceReady(bitmap, animation);
                    bindHolder.thumbnail.setImageBitmap(bitmap);
                }

                @Override
                public final void onLoadFailed(Exception e, Drawable drawable) {
                    super.onLoadFailed(e, drawable);
                    bindHolder.thumbnail.setImageDrawable(drawable);
                }

                @Override
                public final void onLoadStarted(Drawable placeHolderDrawable) {
                    super.onLoadStarted(placeHolderDrawable);
                    bindHolder.thumbnail.setImageDrawable(placeHolderDrawable);
                }
            };
            // The thumbnail changes only through the target's callbacks, not on return from this
            // call.
            InstaImageLoader.loadImage(activity, photoUri, target, 100);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return photos != null ? photos.size() : 0;
    }

    class GalleryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView thumbnail;

        GalleryHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            // Only the thumbnail, not the whole item view, responds to taps.
            thumbnail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when tapped, so it reflects the row this holder shows now.
            PhotoItem p = photos.get(getAdapterPosition());
            CameraManager.getInstance();
            CameraManager.openPhoto(activity, p);
        }
    }
}
