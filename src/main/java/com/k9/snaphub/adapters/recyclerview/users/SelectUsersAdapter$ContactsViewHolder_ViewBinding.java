/*
 * Connects a contact row's views to the holder's fields and can disconnect them again. The
 * constructor finds each of the four views by ID in the row view and stores it in the holder. If a
 * view is missing or has the wrong type, findRequiredViewAsType throws. unbind nulls the fields
 * and refuses a second call.
 */
package com.k9.snaphub.adapters.recyclerview.users;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

public class SelectUsersAdapter$ContactsViewHolder_ViewBinding
        implements Unbinder
{

    /**
     * Non-null while bindings are live; null after unbind, which is how a repeated unbind is
     * detected.
     */
    private SelectUsersAdapter$ContactsViewHolder target;

    @UiThread
    public SelectUsersAdapter$ContactsViewHolder_ViewBinding(SelectUsersAdapter$ContactsViewHolder contactsviewholder, View view)
    {
        target = contactsviewholder;
        // The text names the field in the error that findRequiredViewAsType raises when the view
        // is absent or of another type.
        contactsviewholder.userImage = Utils.findRequiredViewAsType(view, 2131296941, "field 'userImage'", android.widget.ImageView.class);
        contactsviewholder.username = Utils.findRequiredViewAsType(view, 2131296950, "field 'username'", android.widget.TextView.class);
        contactsviewholder.status = Utils.findRequiredViewAsType(view, 2131296863, "field 'status'", hani.momanii.supernova_emoji_library.Helper.EmojiconTextView.class);
        contactsviewholder.invite = Utils.findRequiredViewAsType(view, 2131296594, "field 'invite'", android.widget.TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        SelectUsersAdapter$ContactsViewHolder holder = target;
        // A second unbind finds target already null and throws instead of clearing again.
        if(holder == null)
            throw new IllegalStateException("Bindings already cleared.");
        target = null;
        holder.userImage = null;
        holder.username = null;
        holder.status = null;
        holder.invite = null;
    }
}
