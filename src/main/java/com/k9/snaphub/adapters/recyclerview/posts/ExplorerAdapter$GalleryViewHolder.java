/*
 * Holds the views of one ExplorerAdapter grid cell and handles touches on them. A tap on the
 * image, the video frame or the play button opens SinglePostActivity with the post's id and type.
 * A long press on the image hands the post to InstaThumbnail and expands the image over the
 * activity's photosGrid frame. The adapter position is used as the index into adapter.feeds with
 * no offset, because this adapter has no header row.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.posts.SinglePostActivity;
import com.k9.snaphub.models.feeds.FeedsModel;
import com.k9.snaphub.ui.hover.HoverTouchHelper;
import com.k9.snaphub.ui.hover.InstaThumbnail;

public class ExplorerAdapter$GalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    @BindView(R.id.galleryView)
    FrameLayout galleryView;
    @BindView(R.id.feedImage)
    InstaThumbnail feedImage;
    @BindView(R.id.feedThumbnail)
    ImageView feedThumbnail;
    @BindView(R.id.feedVideoPlayBtn)
    ImageButton feedVideoPlayBtn;
    @BindView(R.id.videoLayout)
    FrameLayout videoLayout;
    /**
     * Owning adapter. Feeds and activity are read from it at touch time, so a tap uses the list
     * that is current then.
     */
    final ExplorerAdapter adapter;

    ExplorerAdapter$GalleryViewHolder(ExplorerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // Binding must come first: the view fields are null until it runs, and the listener calls
        // below would fail.
        ButterKnife.bind(this, view);

        feedImage.setOnClickListener(this);
        // Only the image takes long presses, so video cells get no hover preview.
        feedImage.setOnLongClickListener(this);
        videoLayout.setOnClickListener(this);
        feedVideoPlayBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        final int position = getAdapterPosition();
        // NO_POSITION means the holder was removed, or the data changed and layout has not run
        // yet. Returning here avoids feeds.get(-1).
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        final FeedsModel obj = adapter.feeds.get(
                position);

        // Only the three views registered in the constructor send clicks here, so every valid tap
        // opens the post.
        if(view.getId() == R.id.feedImage ||
                view.getId() == R.id.videoLayout ||
                view.getId() == R.id.feedVideoPlayBtn) {
            Intent intent = new Intent(adapter.activity, SinglePostActivity.class);
            intent.putExtra("postId", obj.getId());
            intent.putExtra("type", obj.getType());
            adapter.activity.startActivity(intent);
            // The transition is set right after startActivity so it applies to this launch.
            adapter.activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        FeedsModel obj = adapter.feeds.get(position);
        InstaThumbnail.setSharedData(obj, adapter.activity);
        // The cast requires the activity's photosGrid view to be a FrameLayout. Returning true
        // consumes the press, so no click follows it.
        FrameLayout rootView = (FrameLayout) adapter.activity.findViewById(R.id.photosGrid);
        HoverTouchHelper.expandThumbnail(rootView, feedImage);
        return true;
    }
}
