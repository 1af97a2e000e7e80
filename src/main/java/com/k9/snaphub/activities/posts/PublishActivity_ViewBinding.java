/*
 * Connects PublishActivity's seventeen annotated view fields and its close handler to views under
 * a given root view, and later releases them. Each view is looked up by id and cast to its
 * declared class; a missing id or a mismatched class fails inside the constructor. Only the close
 * view receives a click listener here, and it calls onClose through a debouncing listener. unbind
 * nulls every field, removes that listener, and rejects a second call with an exception.
 */
package com.k9.snaphub.activities.posts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class PublishActivity_ViewBinding implements Unbinder {
  private PublishActivity target;

  private View closeView;

  @UiThread
  public PublishActivity_ViewBinding(final PublishActivity target, View source) {
    this.target = target;

    View view;
    // userImage and feedImage are expected as AppCompatImageView, so the layout views with those
    // ids must be of that class or a subclass.
    target.userImage = Utils.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", AppCompatImageView.class);
    // publishDoneBtn and feedVideoPlayBtn are bound as ImageButton. The other action controls,
    // such as location, camera, video, link and privacy, are bound as TextView.
    target.publishDoneBtn = Utils.findRequiredViewAsType(source, R.id.publish_done, "field 'publishDoneBtn'", ImageButton.class);
    target.publishField = Utils.findRequiredViewAsType(source, R.id.publish_field, "field 'publishField'", MultiAutoCompleteTextView.class);
    target.publishLocationBtn = Utils.findRequiredViewAsType(source, R.id.publish_location_btn, "field 'publishLocationBtn'", TextView.class);
    target.publishCameraBtn = Utils.findRequiredViewAsType(source, R.id.publish_camera_btn, "field 'publishCameraBtn'", TextView.class);
    target.publishVideoBtn = Utils.findRequiredViewAsType(source, R.id.publish_video_btn, "field 'publishVideoBtn'", TextView.class);
    target.publishLinkBtn = Utils.findRequiredViewAsType(source, R.id.publish_link_btn, "field 'publishLinkBtn'", TextView.class);
    target.publishPrivacyBtn = Utils.findRequiredViewAsType(source, R.id.publish_privacy_btn, "field 'publishPrivacyBtn'", TextView.class);
    target.linkText = Utils.findRequiredViewAsType(source, R.id.link_text, "field 'linkText'", TextView.class);
    target.publishDeleteLinkBtn = Utils.findRequiredViewAsType(source, R.id.publish_delete_link_btn, "field 'publishDeleteLinkBtn'", TextView.class);
    target.publishLocation = Utils.findRequiredViewAsType(source, R.id.publish_location, "field 'publishLocation'", TextView.class);
    // feedMediaLayout is a FrameLayout, and the lookup fails if the layout puts a different
    // container under feed_media_layout.
    target.feedMediaLayout = Utils.findRequiredViewAsType(source, R.id.feed_media_layout, "field 'feedMediaLayout'", FrameLayout.class);
    target.feedImage = Utils.findRequiredViewAsType(source, R.id.feed_image, "field 'feedImage'", AppCompatImageView.class);
    target.publishDeleteBtn = Utils.findRequiredViewAsType(source, R.id.publish_delete_btn, "field 'publishDeleteBtn'", TextView.class);
    target.publishDeleteLocationBtn = Utils.findRequiredViewAsType(source, R.id.publish_delete_location_btn, "field 'publishDeleteLocationBtn'", TextView.class);
    target.feedVideoPlayBtn = Utils.findRequiredViewAsType(source, R.id.feed_video_play_btn, "field 'feedVideoPlayBtn'", ImageButton.class);
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleToolbar'", TextView.class);
    // close is the one id wired to a method. The done, delete and other buttons bound above get no
    // listener from this class.
    view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
    closeView = view;
    // The debouncing listener stops a rapid double tap from calling onClose twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields are cleared, so any further unbind hits the state
    // check above and throws.
    this.target = null;

    // The fields are cleared in the same order they were bound, one for every lookup in the
    // constructor.
    target.userImage = null;
    target.publishDoneBtn = null;
    target.publishField = null;
    target.publishLocationBtn = null;
    target.publishCameraBtn = null;
    target.publishVideoBtn = null;
    target.publishLinkBtn = null;
    target.publishPrivacyBtn = null;
    target.linkText = null;
    target.publishDeleteLinkBtn = null;
    target.publishLocation = null;
    target.feedMediaLayout = null;
    target.feedImage = null;
    target.publishDeleteBtn = null;
    target.publishDeleteLocationBtn = null;
    target.feedVideoPlayBtn = null;
    target.titleToolbar = null;

    // Detaching the listener leaves the close view holding no reference to the activity.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
