/*
 * Binds the image and name views of a CreateGroupMembersToGroupAdapter row to its view holder's
 * fields by id, and clears them again on unbind. Both ids must exist in the row layout with these
 * types, or the constructor throws. Unbind works only once: it nulls the target first, so a second
 * call throws IllegalStateException.
 */
package com.k9.snaphub.adapters.recyclerview.groups;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

public class CreateGroupMembersToGroupAdapter$ContactsViewHolder_ViewBinding implements Unbinder {
  private CreateGroupMembersToGroupAdapter.ContactsViewHolder target;

  @UiThread
  public CreateGroupMembersToGroupAdapter$ContactsViewHolder_ViewBinding(CreateGroupMembersToGroupAdapter.ContactsViewHolder target,
      View source) {
    this.target = target;

    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image_profile_image_view, "field 'userImage'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.contact_user_name, "field 'username'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateGroupMembersToGroupAdapter.ContactsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any repeated unbind fail at the null check.
    this.target = null;

    target.userImage = null;
    target.username = null;
  }
}
