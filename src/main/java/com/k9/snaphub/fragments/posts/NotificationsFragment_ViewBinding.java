/*
 * Connects NotificationsFragment's six annotated view fields to views in an inflated layout,
 * looking each one up by id. It attaches no click handlers. unbind nulls those fields and may run
 * only once per binding.
 */
package com.k9.snaphub.fragments.posts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class NotificationsFragment_ViewBinding implements Unbinder {
  private NotificationsFragment target;

  @UiThread
  public NotificationsFragment_ViewBinding(NotificationsFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the layout or
    // the view has a different type.
    target.notificationsList = Utils.findRequiredViewAsType(source, R.id.list_notifications, "field 'notificationsList'", RecyclerView.class);
    target.swipeNotificationsList = Utils.findRequiredViewAsType(source, R.id.swipe_notifications_list, "field 'swipeNotificationsList'", SwipeRefreshLayout.class);
    target.titleAppBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleAppBar'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyLayout'", LinearLayout.class);
    target.messageEmpty = Utils.findRequiredViewAsType(source, R.id.message_empty, "field 'messageEmpty'", TextView.class);
    target.messageEmptyIcon = Utils.findRequiredViewAsType(source, R.id.message_empty_icon, "field 'messageEmptyIcon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsFragment target = this.target;
    // A second call finds target already null and throws, so the bindings cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notificationsList = null;
    target.swipeNotificationsList = null;
    target.titleAppBar = null;
    target.emptyLayout = null;
    target.messageEmpty = null;
    target.messageEmptyIcon = null;
  }
}
