/*
 * Holds the views of one GalleryAdapter post cell, including an empty-state layout. The
 * constructor binds the views, registers listeners, and chooses once between the gallery frame and
 * the empty message, based on adapter.feeds at that moment. Taps and long presses work as in the
 * explorer grid. They subtract one from the adapter position, because position 0 is
 * GalleryAdapter's header row.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.k9.snaphub.R;
import com.k9.snaphub.activities.posts.SinglePostActivity;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.feeds.FeedsModel;
import com.k9.snaphub.ui.hover.HoverTouchHelper;
import com.k9.snaphub.ui.hover.InstaThumbnail;

public class GalleryAdapter$GalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    @BindView(R.id.galleryView)
    FrameLayout galleryView;
    @BindView(R.id.emptyLayout)
    LinearLayout emptyLayout;
    @BindView(R.id.messageEmpty)
    TextView messageEmpty;
    @BindView(R.id.messageEmptyIcon)
    TextView messageEmptyIcon;
    @BindView(R.id.feedImage)
    InstaThumbnail feedImage;
    @BindView(R.id.feedThumbnail)
    ImageView feedThumbnail;
    @BindView(R.id.feedVideoPlayBtn)
    ImageButton feedVideoPlayBtn;
    @BindView(R.id.videoLayout)
    FrameLayout videoLayout;
    /**
     * Owning adapter. Feeds, activity and the shared cache are read from it.
     */
    final GalleryAdapter adapter;

    GalleryAdapter$GalleryViewHolder(GalleryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        ButterKnife.bind(this, view);

        feedImage.setOnClickListener(this);
        feedImage.setOnLongClickListener(this);
        videoLayout.setOnClickListener(this);
        feedVideoPlayBtn.setOnClickListener(this);

        String font = "Futura";
        // The typeface is applied to the empty message only, not to its icon.
        messageEmpty.setTypeface(AppHelper.getTypeface(adapter.activity, font));

        // adapter.feeds must be set before a post cell is created, because size() is called on it.
        // This check runs only at creation, so binding later does not change which layout is
        // shown.
        if(adapter.feeds.size() != 0) {
            galleryView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            galleryView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // The empty layout gets its text and icon from string resources.
            messageEmpty.setText(adapter.activity.getString(R.string.no_gallery_feed));
            messageEmptyIcon.setText(adapter.activity.getString(R.string.icon_search));
        }

    }

    @Override
    public void onClick(View view) {
        // Skips taps on a holder that is being removed or waiting for layout.
        if(getAdapterPosition() == RecyclerView.NO_POSITION) return;
        final FeedsModel obj = adapter.feeds.get(
                getAdapterPosition() - 1);

        if(view.getId() == R.id.feedImage ||
                view.getId() == R.id.videoLayout ||
                view.getId() == R.id.feedVideoPlayBtn) {
            Intent intent = new Intent(adapter.activity, SinglePostActivity.class);
            intent.putExtra("postId", obj.getId());
            // Type goes with the id, so SinglePostActivity gets both values for this post.
            intent.putExtra("type", obj.getType());
            adapter.activity.startActivity(intent);
            adapter.activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if(getAdapterPosition() == RecyclerView.NO_POSITION) return false;
        // Uses the same minus-one mapping as onClick, so a long press previews the cell's own
        // post.
        FeedsModel obj = adapter.feeds.get(getAdapterPosition() - 1);
        InstaThumbnail.setSharedData(obj, adapter.activity);
        FrameLayout rootView = (FrameLayout) adapter.activity.findViewById(R.id.photosGrid);
        // Expands this cell's image inside the photosGrid frame, and true consumes the press.
        HoverTouchHelper.expandThumbnail(rootView, feedImage);
        return true;
    }
}
