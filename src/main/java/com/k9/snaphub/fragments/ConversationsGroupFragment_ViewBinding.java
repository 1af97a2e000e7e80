/*
 * Assigns the fragment's four view fields from the inflated view by id and clears them again on
 * unbind. Each lookup requires the view to exist with the expected type. unbind may run only once
 * per binding.
 */
package com.k9.snaphub.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;
import com.k9.snaphub.ui.CustomProgressView;

public class ConversationsGroupFragment_ViewBinding implements Unbinder {
  private ConversationsGroupFragment target;

  @UiThread
  public ConversationsGroupFragment_ViewBinding(ConversationsGroupFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is absent or the view has another
    // type. The quoted field name only appears in that error message.
    target.ConversationList = Utils.findRequiredViewAsType(source, R.id.ConversationList, "field 'ConversationList'", RecyclerView.class);
    target.emptyConversations = Utils.findRequiredViewAsType(source, R.id.emptyConversations, "field 'emptyConversations'", LinearLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swypeRefresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressBarLoad = Utils.findRequiredViewAsType(source, R.id.progressBarLoad, "field 'progressBarLoad'", CustomProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationsGroupFragment target = this.target;
    // The binding keeps a single target, so a second unbind fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views; after unbind the fragment must not touch them.
    target.ConversationList = null;
    target.emptyConversations = null;
    target.mSwipeRefreshLayout = null;
    target.progressBarLoad = null;
  }
}
