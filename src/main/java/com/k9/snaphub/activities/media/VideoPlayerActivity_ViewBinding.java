/*
 * Wires a VideoPlayerActivity to its inflated layout: the constructor looks up each required view
 * in the source view, stores it in the activity's fields, and attaches click handlers for the
 * share and back buttons. unbind reverses this by clearing those fields and detaching the
 * listeners. Each binding instance must be unbound at most once, after the constructor has run.
 */
package com.k9.snaphub.activities.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;
import com.k9.snaphub.ui.CustomTextureView;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes a second unbind call fail instead of silently
   * repeating.
   */
  private VideoPlayerActivity target;

  /**
   * Kept only so unbind can remove the click listener attached to the share button.
   */
  private View shareContentView;

  private View backView;

  @UiThread
  public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.videoLayout, "field 'videoLayout'", FrameLayout.class);
    target.feedThumbnail = Utils.findRequiredViewAsType(source, R.id.feedThumbnail, "field 'feedThumbnail'", ImageView.class);
    target.feedVideo = Utils.findRequiredViewAsType(source, R.id.feedVideo, "field 'feedVideo'", CustomTextureView.class);
    target.videoTime = Utils.findRequiredViewAsType(source, R.id.videoTime, "field 'videoTime'", TextView.class);
    target.videoTimeTotal = Utils.findRequiredViewAsType(source, R.id.videoTimeTotal, "field 'videoTimeTotal'", TextView.class);
    target.videoLoading = Utils.findRequiredViewAsType(source, R.id.videoLoading, "field 'videoLoading'", TextView.class);
    target.feedVideoPlayBtn = Utils.findRequiredViewAsType(source, R.id.feedVideoPlayBtn, "field 'feedVideoPlayBtn'", AppCompatImageButton.class);
    target.img_vol = Utils.findRequiredViewAsType(source, R.id.img_vol, "field 'img_vol'", AppCompatImageView.class);
    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.actionLayout, "field 'actionLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.shareButton, "method 'ShareContent'");
    shareContentView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so
    // rapid taps call ShareContent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ShareContent();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_back, "method 'oBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.oBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // Guards against unbinding twice, since the listener fields would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoLayout = null;
    target.feedThumbnail = null;
    target.feedVideo = null;
    target.videoTime = null;
    target.videoTimeTotal = null;
    target.videoLoading = null;
    target.feedVideoPlayBtn = null;
    target.img_vol = null;
    target.actionLayout = null;

    // Detaching listeners drops the anonymous classes' references to the activity so the views
    // cannot keep it alive.
    shareContentView.setOnClickListener(null);
    shareContentView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
