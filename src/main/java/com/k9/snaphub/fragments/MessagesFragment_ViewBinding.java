/*
 * Connects a MessagesFragment to its inflated layout. The constructor looks up each required view
 * by id and stores the typed ones in the fragment's fields. It also attaches click listeners that
 * call the fragment's handlers for the two tabs, new message, search and close. The clicked views
 * are also kept in this binder's own fields so unbind can detach their listeners later. Unbind may
 * run only once and leaves the fragment's view fields null.
 */
package com.k9.snaphub.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class MessagesFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks this binding as already released.
   */
  private MessagesFragment target;

  /**
   * Kept only so unbind can remove the listener attached in the constructor.
   */
  private View conversationTabView;

  private View groupsTabView;

  private View newMessageView;

  private View searchConversationsView;

  private View closeView;

  @UiThread
  public MessagesFragment_ViewBinding(final MessagesFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so a layout lacking any of these ids fails here
    // rather than later in a handler.
    view = Utils.findRequiredView(source, R.id.conversation_tab, "field 'conversationTab' and method 'setConversationsFragment'");
    target.conversationTab = Utils.castView(view, R.id.conversation_tab, "field 'conversationTab'", AppCompatTextView.class);
    conversationTabView = view;
    // The debouncing listener filters out rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setConversationsFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.groups_tab, "field 'groupsTab' and method 'setConversationsGroupFragment'");
    target.groupsTab = Utils.castView(view, R.id.groups_tab, "field 'groupsTab'", AppCompatTextView.class);
    groupsTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setConversationsGroupFragment();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", LinearLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", LinearLayout.class);
    target.titleAppBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleAppBar'", TextView.class);
    // These last three views get click handlers only; the fragment has no field for them.
    view = Utils.findRequiredView(source, R.id.new_message, "method 'newMessage'");
    newMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_conversations, "method 'searchConversations'");
    searchConversationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchConversations();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_layout, "method 'onClose'");
    closeView = view;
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
    MessagesFragment target = this.target;
    // A second call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be released while the fragment object itself may
    // live on.
    target.conversationTab = null;
    target.groupsTab = null;
    target.tabLayout = null;
    target.toolBar = null;
    target.titleAppBar = null;

    // Each listener captures the target, so removing it cuts the link from the view back to the
    // fragment.
    conversationTabView.setOnClickListener(null);
    conversationTabView = null;
    groupsTabView.setOnClickListener(null);
    groupsTabView = null;
    newMessageView.setOnClickListener(null);
    newMessageView = null;
    searchConversationsView.setOnClickListener(null);
    searchConversationsView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
