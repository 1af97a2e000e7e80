/*
 * Feeds a RecyclerView of posts with a header row at position 0, followed by one cell per post.
 * Each post bind checks the adapter's MemoryCache through ImageLoader.getCachedImage before
 * loading. On a hit the bitmap is shown at once. On a miss a Glide target loads it from a URL
 * built on EndPoints.BASE_URL. Only the video target writes its result back into the cache.
 * Holders read feeds, activity and cache back from this adapter, and every feed index is the
 * adapter position minus one.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.k9.snaphub.R;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.helpers.files.cache.ImageLoader;
import com.k9.snaphub.helpers.files.cache.MemoryCache;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.feeds.FeedsModel;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    /**
     * Only passed to the header holder.
     */
    private int columns;
    /**
     * One cache per adapter, shared by every holder through holder.adapter.cache.
     */
    MemoryCache cache;
    /**
     * Null until setFeeds is called.
     */
    List<FeedsModel> feeds;

    public GalleryAdapter(Activity activity, int columns) {
        this.activity = activity;
        this.columns = columns;
        cache = new MemoryCache();
    }

    // Position 0 holds the header; feed items follow, shifted by one.
    @Override
    public int getItemViewType(int position) {
        // View type 2 is the header and 1 is a post. onCreateViewHolder checks for 2.
        return (position == 0) ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder;
        if(viewType == 2) {
            v = LayoutInflater.from(activity).inflate(R.layout.header_view, parent, false);
            // columns and the final flag go to the header holder unchanged.
            holder = new HeaderViewHolder(v, activity, columns, true);
        } else {
            v = LayoutInflater.from(activity).inflate(R.layout.list_images_activity_gallery, parent, false);
            holder = new GalleryAdapter$GalleryViewHolder(this, v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The header holder is left unbound here.
        if(holder instanceof GalleryAdapter$GalleryViewHolder) {
            GalleryAdapter$GalleryViewHolder galleryHolder = (GalleryAdapter$GalleryViewHolder) holder;
            // Example: position 3 reads feeds.get(2).
            FeedsModel obj = feeds.get(position - 1);
            if(obj.getThumbnail() != null) {
                String url;
                switch(obj.getType()) {
                    case "image":
                        url = EndPoints.BASE_URL + "image/gallery/" + obj.getThumbnail();
                        galleryHolder.feedImage.setVisibility(View.VISIBLE);
                        galleryHolder.videoLayout.setVisibility(View.GONE);

                        // Cache key is the thumbnail name plus the post id. The image target does
                        // not store, so this branch never fills an entry itself.
                        Bitmap image = ImageLoader.getCachedImage(cache, obj.getThumbnail(),
                                activity, obj.getId(), "ur", "rfd");
                        if(image != null) {
                            // A cached image is set without Glide, so no placeholder shows.
                            galleryHolder.feedImage.setImageBitmap(image);
                        } else {
                            GalleryAdapter$GalleryViewHolder$1 imageTarget =
                                    new GalleryAdapter$GalleryViewHolder$1(galleryHolder, galleryHolder.feedImage);
                            InstaImageLoader.loadImage(activity, url, imageTarget, 500);
                        }
                        break;
                    case "video":
                        // The thumbnail name builds the URL and also keys the cache lookup and store.
                        String id = obj.getThumbnail();
                        int postId = obj.getId();
                        url = EndPoints.BASE_URL + "video/postVideoThumbnail/" + id;
                        galleryHolder.feedImage.setVisibility(View.GONE);
                        galleryHolder.videoLayout.setVisibility(View.VISIBLE);

                        Bitmap video = ImageLoader.getCachedImage(cache, id,
                                activity, postId, "ur", "rfd");
                        // A cached video thumbnail skips the network.
                        if(video != null) {
                            galleryHolder.feedThumbnail.setImageBitmap(video);
                        } else {
                            GalleryAdapter$GalleryViewHolder$2 videoTarget = new GalleryAdapter$GalleryViewHolder$2(
                                    galleryHolder, galleryHolder.feedThumbnail, url, id, postId);
                            InstaImageLoader.loadImage(activity, url, videoTarget, 100);
                        }
                        break;
                    default:
                        // Unknown types leave the cell blank.
                        galleryHolder.feedImage.setVisibility(View.GONE);
                        galleryHolder.videoLayout.setVisibility(View.GONE);
                        break;
                }
            } else {
                galleryHolder.feedImage.setVisibility(View.GONE);
                galleryHolder.videoLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Adds one for the header, so a null or empty list still shows the header alone.
        return (feeds == null) ? 1 : feeds.size() + 1;
    }

    public final void setFeeds(List<FeedsModel> feeds) {
        // The list is kept by reference, and notifyDataSetChanged rebinds the header and every
        // post cell.
        this.feeds = feeds;
        notifyDataSetChanged();
    }
}
