/*
 * Connects HomeFragment's annotated fields and click methods to the views of an inflated layout.
 * The constructor looks up each view by id and stores it into the fragment. It then attaches click
 * listeners that forward to newPost, conversationsList and newMedia, keeping those three views so
 * the listeners can be detached later. unbind reverses all of this and may run only once per
 * binding.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Held only so unbind can remove the listener attached to this view.
   */
  private View newPostView;

  private View conversationsListView;

  private View newMediaView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is absent from the layout or
    // the view has a different type.
    target.feedList = Utils.findRequiredViewAsType(source, R.id.feedList, "field 'feedList'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", LinearLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyLayout'", LinearLayout.class);
    target.messageEmpty = Utils.findRequiredViewAsType(source, R.id.message_empty, "field 'messageEmpty'", TextView.class);
    target.messageEmptyIcon = Utils.findRequiredViewAsType(source, R.id.message_empty_icon, "field 'messageEmptyIcon'", TextView.class);
    target.messageCounter = Utils.findRequiredViewAsType(source, R.id.message_counter_new, "field 'messageCounter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.context_publish, "method 'newPost'");
    newPostView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before its reset runs on the main
    // thread, so a fast double tap triggers newPost once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newPost();
      }
    });
    view = Utils.findRequiredView(source, R.id.message_counter, "method 'conversationsList'");
    conversationsListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.conversationsList();
      }
    });
    view = Utils.findRequiredView(source, R.id.context_media, "method 'newMedia'");
    newMediaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newMedia();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedList = null;
    target.swipeRefreshLayout = null;
    target.title = null;
    target.appBar = null;
    target.emptyLayout = null;
    target.messageEmpty = null;
    target.messageEmptyIcon = null;
    target.messageCounter = null;

    // Removing the listeners drops the anonymous classes' references to the fragment they
    // captured.
    newPostView.setOnClickListener(null);
    newPostView = null;
    conversationsListView.setOnClickListener(null);
    conversationsListView = null;
    newMediaView.setOnClickListener(null);
    newMediaView = null;
  }
}
