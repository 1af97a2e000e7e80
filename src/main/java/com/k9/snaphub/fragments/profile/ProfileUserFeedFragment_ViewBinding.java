/*
 * Looks up the fragment's list and refresh layout in the inflated view and stores them in its
 * fields; unbind clears those fields again.
 */
package com.k9.snaphub.fragments.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class ProfileUserFeedFragment_ViewBinding implements Unbinder {
  private ProfileUserFeedFragment target;

  @UiThread
  public ProfileUserFeedFragment_ViewBinding(ProfileUserFeedFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name is used in that error.
    target.feedList = Utils.findRequiredViewAsType(source, R.id.feed_list, "field 'feedList'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileUserFeedFragment target = this.target;
    // Because target is set to null after the first call, calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedList = null;
    target.swipeRefreshLayout = null;
  }
}
