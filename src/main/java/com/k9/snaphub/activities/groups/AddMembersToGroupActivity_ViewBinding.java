/*
 * For AddMembersToGroupActivity, the constructor finds each required view by id, stores it in the
 * activity's field, and attaches debouncing click listeners for the action button, the picture and
 * the close button. It keeps the three clickable views so that unbind can detach their listeners.
 * Unbind clears every field and listener, and a second call throws.
 */
package com.k9.snaphub.activities.groups;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

/**
 * Binds AddMembersToGroupActivity's two steps (the picker and the group's details) and its close,
 * next/create and picture handlers; unbind reverses it.
 */
public class AddMembersToGroupActivity_ViewBinding implements Unbinder {
    private AddMembersToGroupActivity target;

    private View closeView;

    private View actionView;

    private View imageView;

    @UiThread
    public AddMembersToGroupActivity_ViewBinding(final AddMembersToGroupActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the message names the field it was
        // meant for.
        target.rootLayout = Utils.findRequiredView(source, R.id.add_group_root, "field 'rootLayout'");
        target.pickLayout = Utils.findRequiredView(source, R.id.add_group_pick_layout, "field 'pickLayout'");
        target.detailsLayout = Utils.findRequiredView(source, R.id.add_group_details_layout, "field 'detailsLayout'");
        target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.add_group_title, "field 'titleToolbar'", TextView.class);
        // This view is both a field and a click target; castView checks that it is a TextView.
        view = Utils.findRequiredView(source, R.id.add_group_action, "field 'actionButton' and method 'onAction'");
        target.actionButton = Utils.castView(view, R.id.add_group_action, "field 'actionButton'", TextView.class);
        actionView = view;
        // The debouncing listener ignores a click that arrives while another is still being
        // handled, so a quick double tap on the action button runs onAction once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAction();
            }
        });
        target.selectedList = Utils.findRequiredViewAsType(source, R.id.add_group_selected_list, "field 'selectedList'", RecyclerView.class);
        target.contactsList = Utils.findRequiredViewAsType(source, R.id.add_group_contacts_list, "field 'contactsList'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.add_group_empty, "field 'emptyView'", TextView.class);
        target.progress = Utils.findRequiredView(source, R.id.add_group_progress, "field 'progress'");
        // The picture view is both a field and the trigger for onPickImage.
        view = Utils.findRequiredView(source, R.id.add_group_image, "field 'groupImage' and method 'onPickImage'");
        target.groupImage = Utils.castView(view, R.id.add_group_image, "field 'groupImage'", ImageView.class);
        imageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onPickImage();
            }
        });
        target.groupName = Utils.findRequiredViewAsType(source, R.id.add_group_name, "field 'groupName'", EditText.class);
        target.membersCount = Utils.findRequiredViewAsType(source, R.id.add_group_members_count, "field 'membersCount'", TextView.class);
        target.membersList = Utils.findRequiredViewAsType(source, R.id.add_group_members_list, "field 'membersList'", RecyclerView.class);
        // The close view only takes a click and has no field.
        view = Utils.findRequiredView(source, R.id.add_group_close, "method 'onClose'");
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
        AddMembersToGroupActivity target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLayout = null;
        target.pickLayout = null;
        target.detailsLayout = null;
        target.titleToolbar = null;
        target.actionButton = null;
        target.selectedList = null;
        target.contactsList = null;
        target.emptyView = null;
        target.progress = null;
        target.groupImage = null;
        target.groupName = null;
        target.membersCount = null;
        target.membersList = null;

        // Detaching the listeners keeps the views from holding the activity through their click
        // handlers.
        closeView.setOnClickListener(null);
        closeView = null;
        actionView.setOnClickListener(null);
        actionView = null;
        imageView.setOnClickListener(null);
        imageView = null;
    }
}
