/*
 * Binds the card's child views by id and later clears them again. The constructor assigns each
 * annotated field of InstaThumbnailExpand from the inflated source view, and unbind sets them all
 * back to null.
 */
package com.k9.snaphub.ui.hover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;
import com.k9.snaphub.ui.CustomProgressView;

public class InstaThumbnailExpand_ViewBinding implements Unbinder {
  private InstaThumbnailExpand target;

  @UiThread
  public InstaThumbnailExpand_ViewBinding(InstaThumbnailExpand target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type; the quoted field name goes into that error message.
    target.feedUnlike = Utils.findRequiredViewAsType(source, R.id.feedUnlike, "field 'feedUnlike'", ImageButton.class);
    target.feedLike = Utils.findRequiredViewAsType(source, R.id.feedLike, "field 'feedLike'", ImageButton.class);
    target.likeCounter = Utils.findRequiredViewAsType(source, R.id.likeCounter, "field 'likeCounter'", TextView.class);
    target.lastLikesList = Utils.findRequiredViewAsType(source, R.id.lastLikesList, "field 'lastLikesList'", TextView.class);
    target.feedImage = Utils.findRequiredViewAsType(source, R.id.feedImage, "field 'feedImage'", InstaThumbnail.class);
    target.progressBarLoad = Utils.findRequiredViewAsType(source, R.id.progressBarLoad, "field 'progressBarLoad'", CustomProgressView.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.feedPlace = Utils.findRequiredViewAsType(source, R.id.feedPlace, "field 'feedPlace'", TextView.class);
    target.hoverImageLayout = Utils.findRequiredViewAsType(source, R.id.hoverImageLayout, "field 'hoverImageLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstaThumbnailExpand target = this.target;
    // The target is cleared before the fields, so a second unbind call finds null and throws
    // IllegalStateException instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is reset, matching one-to-one the assignments in the constructor.
    target.feedUnlike = null;
    target.feedLike = null;
    target.likeCounter = null;
    target.lastLikesList = null;
    target.feedImage = null;
    target.progressBarLoad = null;
    target.userImage = null;
    target.username = null;
    target.feedPlace = null;
    target.hoverImageLayout = null;
  }
}
