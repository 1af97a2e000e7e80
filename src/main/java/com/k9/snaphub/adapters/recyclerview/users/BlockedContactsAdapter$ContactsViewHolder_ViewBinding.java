/*
 * Finds the four views of a blocked-contact row by id and stores them in the row holder's fields,
 * then clears them on unbind. The constructor must run after the row is inflated, and unbind may
 * run only once.
 */
package com.k9.snaphub.adapters.recyclerview.users;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.k9.snaphub.R;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

public class BlockedContactsAdapter$ContactsViewHolder_ViewBinding implements Unbinder {
  private BlockedContactsAdapter.ContactsViewHolder target;

  @UiThread
  public BlockedContactsAdapter$ContactsViewHolder_ViewBinding(BlockedContactsAdapter.ContactsViewHolder target,
      View source) {
    this.target = target;

    target.userImage = Utils.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    // The status field must be an EmojiconTextView from the emoji library, not a plain TextView,
    // or the typed lookup fails.
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", EmojiconTextView.class);
    target.invite = Utils.findRequiredViewAsType(source, R.id.invite, "field 'invite'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockedContactsAdapter.ContactsViewHolder target = this.target;
    // Throws on a second unbind; the reference is nulled before the four fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImage = null;
    target.username = null;
    target.status = null;
    target.invite = null;
  }
}
