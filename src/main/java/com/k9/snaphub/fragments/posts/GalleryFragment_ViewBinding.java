/*
 * Sets GalleryFragment's two view fields from the inflated fragment_gallery root when the fragment
 * binds, and clears them again in unbind. The fragment is held only between those two points.
 */
package com.k9.snaphub.fragments.posts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

/**
 * Fills GalleryFragment's bound fields from fragment_gallery and clears them on unbind.
 */
public class GalleryFragment_ViewBinding implements Unbinder {
    private GalleryFragment target;

    @UiThread
    public GalleryFragment_ViewBinding(GalleryFragment target, View source) {
        this.target = target;

        // A missing id, or a view of another class, throws at bind time with the field named in
        // the message.
        target.galleryList = Utils.findRequiredViewAsType(source, R.id.galleryList, "field 'galleryList'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GalleryFragment target = this.target;
        // Unbinding twice throws, since the first call already let go of the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Both fields are null afterwards, so the fragment must not use them past unbind.
        target.galleryList = null;
        target.swipeRefreshLayout = null;
    }
}
