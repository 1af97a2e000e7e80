/*
 * Connects HashTagActivity's annotated fields and its close handler to views found under a given
 * root view, and later undoes that. The constructor looks up each required view by id and class
 * and stores it on the target. It also hooks the close view to onClose through a debouncing
 * listener. unbind clears those fields and the listener. It can run only once, because a second
 * call finds the target already null and throws.
 */
package com.k9.snaphub.activities.posts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class HashTagActivity_ViewBinding implements Unbinder {
  private HashTagActivity target;

  private View closeView;

  @UiThread
  public HashTagActivity_ViewBinding(final HashTagActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from the layout or the view is not of the
    // given class. The quoted text names the field in that failure message.
    target.feedList = Utils.findRequiredViewAsType(source, R.id.feed_list, "field 'feedList'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", LinearLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", LinearLayout.class);
    target.messageEmpty = Utils.findRequiredViewAsType(source, R.id.message_empty_txt, "field 'messageEmpty'", TextView.class);
    target.messageEmptyIcon = Utils.findRequiredViewAsType(source, R.id.message_empty_txt_icon, "field 'messageEmptyIcon'", TextView.class);
    // The close view is stored only so that unbind can later detach its listener; the activity
    // gets no field for it.
    view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
    closeView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap does not run
    // onClose twice.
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
    HashTagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields are cleared, so any later unbind fails at the check
    // above instead of clearing twice.
    this.target = null;

    target.feedList = null;
    target.swipeRefreshLayout = null;
    target.title = null;
    target.appBar = null;
    target.emptyLayout = null;
    target.messageEmpty = null;
    target.messageEmptyIcon = null;

    // Removing the listener stops the close view from keeping the activity reachable through the
    // anonymous listener.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
