/*
 * Binds the four views of an AddNewMembersToGroupAdapter row to its view holder's fields by
 * looking each one up by id in the row view, and clears them again on unbind. The constructor does
 * all the binding, so the holder's fields are usable once it returns. Unbind works only once: it
 * nulls the target first, so a second call throws IllegalStateException.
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

import com.k9.snaphub.R;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

public class AddNewMembersToGroupAdapter$ContactsViewHolder_ViewBinding implements Unbinder {
  private AddNewMembersToGroupAdapter.ContactsViewHolder target;

  @UiThread
  public AddNewMembersToGroupAdapter$ContactsViewHolder_ViewBinding(AddNewMembersToGroupAdapter.ContactsViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so the row
    // layout must contain all four ids with these types; the quoted field name appears in that
    // error message.
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image_profile_image_view, "field 'userImage'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.contact_user_name, "field 'username'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.contact_status, "field 'status'", EmojiconTextView.class);
    target.selectIcon = Utils.findRequiredViewAsType(source, R.id.send_snap_select_icon, "field 'selectIcon'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNewMembersToGroupAdapter.ContactsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are nulled, so any later unbind call hits the null
    // check above instead of clearing twice.
    this.target = null;

    target.userImage = null;
    target.username = null;
    target.status = null;
    target.selectIcon = null;
  }
}
