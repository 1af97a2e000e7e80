/*
 * Wires a WallpaperSelector to its layout. The constructor stores two labels on the target and
 * attaches debounced click listeners to two buttons, which call setDefaultBtn and setGalleryBtn.
 * unbind undoes this exactly once.
 */
package com.k9.snaphub.activities.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class WallpaperSelector_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as cleared.
   */
  private WallpaperSelector target;

  /**
   * Kept only so unbind can detach its listener, because the button itself is never stored on the
   * target.
   */
  private View defaultBtnView;

  private View galleryBtnView;

  @UiThread
  public WallpaperSelector_ViewBinding(final WallpaperSelector target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the quoted field if the id is missing or the view has
    // another type, so a layout mismatch fails here at bind time.
    target.defaultBtnTxt = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'defaultBtnTxt'", TextView.class);
    target.galleryBtnText = Utils.findRequiredViewAsType(source, R.id.galleryBtnText, "field 'galleryBtnText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.defaultBtn, "method 'setDefaultBtn'");
    defaultBtnView = view;
    // target is final so this anonymous listener can capture it; the debouncing base swallows
    // rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDefaultBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.galleryBtn, "method 'setGalleryBtn'");
    galleryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setGalleryBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WallpaperSelector target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.defaultBtnTxt = null;
    target.galleryBtnText = null;

    // Detaching listeners lets the views release the captured target.
    defaultBtnView.setOnClickListener(null);
    defaultBtnView = null;
    galleryBtnView.setOnClickListener(null);
    galleryBtnView = null;
  }
}
