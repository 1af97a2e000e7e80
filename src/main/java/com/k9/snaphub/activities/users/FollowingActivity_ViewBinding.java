/*
 * Binds FollowingActivity's six view fields from its inflated layout by id and routes taps on the
 * close button to onClose. unbind clears those fields and the close listener so the layout no
 * longer refers to the activity. It may be called only once after the constructor.
 */
package com.k9.snaphub.activities.users;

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

public class FollowingActivity_ViewBinding implements Unbinder {
  private FollowingActivity target;

  private View closeView;

  @UiThread
  public FollowingActivity_ViewBinding(final FollowingActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw, naming the field, when the id is missing or the view has a different
    // class.
    target.followingList = Utils.findRequiredViewAsType(source, R.id.followingList, "field 'followingList'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayoutFollowing, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.constraintMessage, "field 'emptyLayout'", LinearLayout.class);
    target.messageEmpty = Utils.findRequiredViewAsType(source, R.id.messageEmpty, "field 'messageEmpty'", TextView.class);
    target.messageEmptyIcon = Utils.findRequiredViewAsType(source, R.id.messageEmptyIcon, "field 'messageEmptyIcon'", TextView.class);
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClose'");
    closeView = view;
    // Debounced, so quick repeated taps do not call onClose again before the first tap has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowingActivity target = this.target;
    // A second unbind throws rather than running again on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.followingList = null;
    target.swipeRefreshLayout = null;
    target.emptyLayout = null;
    target.messageEmpty = null;
    target.messageEmptyIcon = null;
    target.titleToolbar = null;

    // The close view is stored only so its listener, which captures the activity, can be detached
    // here.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
