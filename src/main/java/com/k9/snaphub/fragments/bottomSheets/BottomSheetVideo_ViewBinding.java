/*
 * Used by ButterKnife.bind(this, rootView) in BottomSheetVideo.onCreateView.
 */
package com.k9.snaphub.fragments.bottomSheets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

/**
 * Fills BottomSheetVideo's bound fields from the inflated view and clears them on unbind.
 */
public class BottomSheetVideo_ViewBinding implements Unbinder {
    private BottomSheetVideo target;

    @UiThread
    public BottomSheetVideo_ViewBinding(BottomSheetVideo target, View source) {
        this.target = target;

        // If either id is missing or is not a FrameLayout, binding fails, with the field name in
        // the error.
        target.recordBtn = Utils.findRequiredViewAsType(source, R.id.record_video_btn, "field 'recordBtn'", FrameLayout.class);
        target.galleryBtn = Utils.findRequiredViewAsType(source, R.id.gallery_video_btn, "field 'galleryBtn'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BottomSheetVideo target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second unbind throws IllegalStateException instead of
        // running twice.
        this.target = null;

        target.recordBtn = null;
        target.galleryBtn = null;
    }
}
