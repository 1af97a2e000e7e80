/*
 * Connects BottomSheetCamera's two button fields to views in its layout and clears them again. The
 * constructor looks up camera_btn and gallery_btn in the given root as FrameLayouts; unbind nulls
 * both fields and may run only once.
 */
package com.k9.snaphub.fragments.bottomSheets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class BottomSheetCamera_ViewBinding implements Unbinder {
	private BottomSheetCamera target;

	@UiThread
	public BottomSheetCamera_ViewBinding(BottomSheetCamera target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is absent or the view is not a FrameLayout, so a
		// broken layout fails at bind time.
		target.cameraBtn = Utils.findRequiredViewAsType(source, R.id.camera_btn, "field 'cameraBtn'", FrameLayout.class);
		target.galleryBtn = Utils.findRequiredViewAsType(source, R.id.gallery_btn, "field 'galleryBtn'", FrameLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BottomSheetCamera target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.cameraBtn = null;
		target.galleryBtn = null;
	}
}
