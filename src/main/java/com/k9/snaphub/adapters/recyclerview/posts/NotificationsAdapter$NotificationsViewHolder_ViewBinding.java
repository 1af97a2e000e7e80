/*
 * Fills and later clears the six view fields of a NotificationsAdapter$NotificationsViewHolder.
 * The constructor finds each view under source by its ID and casts it to the requested class:
 * ImageView, TextView or LinearLayout. unbind nulls the same six fields and drops the holder
 * reference. The holder must have these field names and compatible types.
 */
package com.k9.snaphub.adapters.recyclerview.posts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NotificationsAdapter$NotificationsViewHolder_ViewBinding implements Unbinder {
  private NotificationsAdapter$NotificationsViewHolder target;

  @UiThread
  public NotificationsAdapter$NotificationsViewHolder_ViewBinding(NotificationsAdapter$NotificationsViewHolder target, View source) {
    this.target = target;

    // A missing ID or a view of the wrong class throws an IllegalStateException that includes the
    // quoted field text, which ends the binding at that field.
    target.userAvatar = Utils.findRequiredViewAsType(source, 2131296930, "field 'userAvatar'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, 2131296931, "field 'userName'", TextView.class);
    target.userAction = Utils.findRequiredViewAsType(source, 2131296929, "field 'userAction'", TextView.class);
    target.actionIcon = Utils.findRequiredViewAsType(source, 2131296284, "field 'actionIcon'", ImageView.class);
    target.actionIconBg = Utils.findRequiredViewAsType(source, 2131296285, "field 'actionIconBg'", LinearLayout.class);
    target.actionDate = Utils.findRequiredViewAsType(source, 2131296283, "field 'actionDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsAdapter$NotificationsViewHolder target = this.target;
    // target is null only after an earlier unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userAvatar = null;
    target.userName = null;
    target.userAction = null;
    target.actionIcon = null;
    target.actionIconBg = null;
    target.actionDate = null;
  }
}
