/*
 * Connects an activity's layout to its fields and click handler. The constructor looks up four
 * required views inside the given source view, stores them in the activity's fields and sets a
 * debounced click listener on the new-group view that calls onNewGroup. unbind reverses this. It
 * must run at most once per binding, because a second call throws.
 */
package com.k9.snaphub.activities.users;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;
import com.k9.snaphub.ui.RecyclerViewFastScroller;

public class UsersActivity_ViewBinding implements Unbinder {
  private UsersActivity target;

  /**
   * Kept only so that unbind can take the click listener off this view again.
   */
  private View newGroupView;

  @UiThread
  public UsersActivity_ViewBinding(final UsersActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type; the
    // quoted text names the field in that error.
    target.ContactsList = Utils.findRequiredViewAsType(source, R.id.contacts_list, "field 'ContactsList'", RecyclerView.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fastscroller, "field 'fastScroller'", RecyclerViewFastScroller.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.emptyContacts = Utils.findRequiredViewAsType(source, R.id.empty_contacts, "field 'emptyContacts'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.new_group, "method 'onNewGroup'");
    newGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewGroup();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UsersActivity target = this.target;
    // target is nulled just below, so any later unbind call fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ContactsList = null;
    target.fastScroller = null;
    target.toolbar = null;
    target.emptyContacts = null;

    // The anonymous listener holds the activity, so removing it drops that reference from the
    // view.
    newGroupView.setOnClickListener(null);
    newGroupView = null;
  }
}
