/*
 * Feeds a RecyclerView grid of posts from a RealmList, one cell per post with no header. Each bind
 * picks image or video mode from the post type, builds the thumbnail URL from EndPoints.BASE_URL,
 * and starts an InstaImageLoader request with a new Glide target for the right view. Holders read
 * feeds and activity back from the adapter when a cell is tapped. No cache is used, so every bind
 * loads from the network.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.k9.snaphub.R;
import com.k9.snaphub.app.EndPoints;
import com.k9.snaphub.helpers.images.InstaImageLoader;
import com.k9.snaphub.models.feeds.FeedsModel;

import io.realm.RealmList;

public class ExplorerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate cells, to load images, and by holders to start activities and find
     * photosGrid.
     */
    Activity activity;

    /**
     * Null until setFeeds is called. Holders index it directly by adapter position.
     */
    RealmList<FeedsModel> feeds;

    public ExplorerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder;
        // attachToRoot is false because RecyclerView attaches the cell itself.
        v = LayoutInflater.from(activity).inflate(R.layout.list_images_activity_gallery, parent, false);
        holder = new ExplorerAdapter$GalleryViewHolder(this, v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Every holder created here is a gallery holder, so this check always passes for this
        // adapter.
        if(holder instanceof ExplorerAdapter$GalleryViewHolder) {
            ExplorerAdapter$GalleryViewHolder galleryHolder = (ExplorerAdapter$GalleryViewHolder) holder;
            // Position equals list index here. Position 0 is the first post.
            FeedsModel obj = feeds.get(position);

            // Items without a thumbnail skip the switch and hide both the image and the video frame.
            if(obj.getThumbnail() != null) {
                String url;
                switch(obj.getType()) {
                    case "image":
                        // For a thumbnail named a.jpg, the URL is BASE_URL +
                        // "image/gallery/a.jpg".
                        url = EndPoints.BASE_URL + "image/gallery/" + obj.getThumbnail();

                        galleryHolder.feedImage.setVisibility(View.VISIBLE);
                        // The video frame is hidden in image mode, so a recycled video cell does
                        // not show through.
                        galleryHolder.videoLayout.setVisibility(View.GONE);

                        ExplorerAdapter$GalleryViewHolder$1 imageTarget =
                                new ExplorerAdapter$GalleryViewHolder$1(galleryHolder, galleryHolder.feedImage);
                        // A new target is made on each bind, tied to this holder's feedImage.
                        InstaImageLoader.loadImage(activity, url, imageTarget, 500);
                        break;

                    case "video":
                        // For a thumbnail named v.jpg, the URL is BASE_URL +
                        // "video/postVideoThumbnail/v.jpg".
                        url = EndPoints.BASE_URL + "video/postVideoThumbnail/" + obj.getThumbnail();

                        galleryHolder.feedImage.setVisibility(View.GONE);
                        galleryHolder.videoLayout.setVisibility(View.VISIBLE);

                        ExplorerAdapter$GalleryViewHolder$2 videoTarget =
                                new ExplorerAdapter$GalleryViewHolder$2(galleryHolder, galleryHolder.feedThumbnail);
                        InstaImageLoader.loadImage(activity, url, videoTarget, 100);
                        break;

                    // Any type other than image or video leaves the cell blank.
                    default:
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
        // With no list yet, the count is 0, so onBindViewHolder never reads a null feeds.
        return (feeds == null) ? 0 : feeds.size();
    }

    public final void setFeeds(RealmList<FeedsModel> feeds) {
        // The list is kept by reference. Later changes to it need another notify before the grid
        // shows them.
        this.feeds = feeds;
        notifyDataSetChanged();
    }

    public final RealmList<FeedsModel> getFeeds() {
        // Returns the same list the adapter reads, not a copy.
        return feeds;
    }

}
