/*
 * Binding class that fills the holder's three view fields by resource ID from the row view and
 * clears them again on unbind. Each lookup is required: a missing ID or a view of the wrong type
 * raises an error that names the field.
 */
package com.k9.snaphub.adapters.recyclerview.groups;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddMembersToGroupSelectorAdapter$ContactsViewHolder_ViewBinding
implements Unbinder {
    private AddMembersToGroupSelectorAdapter$ContactsViewHolder target;

    @UiThread
    public AddMembersToGroupSelectorAdapter$ContactsViewHolder_ViewBinding( AddMembersToGroupSelectorAdapter$ContactsViewHolder contactsViewHolder,  View view) {
        this.target = contactsViewHolder;
        contactsViewHolder.userImage = Utils.findRequiredViewAsType( view,  2131296941, "field 'userImage'", ImageView.class);
        contactsViewHolder.username = Utils.findRequiredViewAsType( view,  2131296950, "field 'username'", TextView.class);
        contactsViewHolder.removeIcon = Utils.findRequiredViewAsType( view,  2131296749, "field 'removeIcon'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddMembersToGroupSelectorAdapter$ContactsViewHolder contactsViewHolder = this.target;
        if (contactsViewHolder == null) {
        	throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind call throw instead of running again. The
        // view fields are then nulled so the holder drops its references to the row's views.
        this.target = null;
        contactsViewHolder.userImage = null;
        contactsViewHolder.username = null;
        contactsViewHolder.removeIcon = null;
    }
}
