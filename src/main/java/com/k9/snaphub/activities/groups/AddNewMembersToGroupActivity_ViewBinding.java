/*
 * For AddNewMembersToGroupActivity, the constructor finds the required views by id and stores them
 * in the activity's fields, and wires the close button to onClose through a debouncing listener.
 * Unbind clears the fields, detaches that listener and throws when called twice.
 */
package com.k9.snaphub.activities.groups;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

/**
 * Binds AddNewMembersToGroupActivity's list, search field, empty text, progress and title and its
 * close handler; unbind reverses it.
 */
public class AddNewMembersToGroupActivity_ViewBinding implements Unbinder {
    private AddNewMembersToGroupActivity target;

    private View closeView;

    @UiThread
    public AddNewMembersToGroupActivity_ViewBinding(final AddNewMembersToGroupActivity target, View source) {
        this.target = target;

        View view;
        target.usersList = Utils.findRequiredViewAsType(source, R.id.add_members_list, "field 'usersList'", RecyclerView.class);
        target.searchInput = Utils.findRequiredViewAsType(source, R.id.add_members_search, "field 'searchInput'", EditText.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.add_members_empty, "field 'emptyView'", TextView.class);
        target.progress = Utils.findRequiredView(source, R.id.add_members_progress, "field 'progress'");
        target.title = Utils.findRequiredViewAsType(source, R.id.add_members_title, "field 'title'", TextView.class);
        // The close view only takes a click and has no field.
        view = Utils.findRequiredView(source, R.id.add_members_close, "method 'onClose'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddNewMembersToGroupActivity target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.usersList = null;
        target.searchInput = null;
        target.emptyView = null;
        target.progress = null;
        target.title = null;

        // Removing the listener drops the view's reference to the activity.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
