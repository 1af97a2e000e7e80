/*
 * Links ExplorerAdapter's gallery holder to its views in the ButterKnife style. The constructor
 * finds each view by id under source and stores it in the holder's field. unbind clears those
 * fields once.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;
import com.k9.snaphub.ui.hover.InstaThumbnail;

public class ExplorerAdapter$GalleryViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private ExplorerAdapter$GalleryViewHolder target;

    @UiThread
    public ExplorerAdapter$GalleryViewHolder_ViewBinding(ExplorerAdapter$GalleryViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
        // quoted field name goes into that message.
        target.feedImage = Utils.findRequiredViewAsType(source, R.id.feedImage, "field 'feedImage'", InstaThumbnail.class);
        target.videoLayout = Utils.findRequiredViewAsType(source, R.id.videoLayout, "field 'videoLayout'", FrameLayout.class);
        target.feedVideoPlayBtn = Utils.findRequiredViewAsType(source, R.id.feedVideoPlayBtn, "field 'feedVideoPlayBtn'", ImageButton.class);
        target.feedThumbnail = Utils.findRequiredViewAsType(source, R.id.feedThumbnail, "field 'feedThumbnail'", ImageView.class);
        target.galleryView = Utils.findRequiredViewAsType(source, R.id.galleryView, "field 'galleryView'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExplorerAdapter$GalleryViewHolder target = this.target;
        // A second unbind call fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so any later call sees the cleared
        // state.
        this.target = null;

        target.feedImage = null;
        target.videoLayout = null;
        target.feedVideoPlayBtn = null;
        target.feedThumbnail = null;
        target.galleryView = null;
    }
}
