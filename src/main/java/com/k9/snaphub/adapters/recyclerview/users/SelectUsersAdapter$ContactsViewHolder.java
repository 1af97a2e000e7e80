/*
 * Holds the views of one user row and a reference to its adapter. The image target and
 * onBindViewHolder reach the adapter's activity and memory cache through that reference. setStatus
 * unescapes a status and shortens it for display.
 */
package com.k9.snaphub.adapters.recyclerview.users;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.helpers.UtilsString;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

public class SelectUsersAdapter$ContactsViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder
{

    @BindView(2131296941)
    ImageView userImage;
    @BindView(2131296950)
    TextView username;
    @BindView(2131296863)
    EmojiconTextView status;
    @BindView(2131296594)
    TextView invite;
    final SelectUsersAdapter adapter;

    SelectUsersAdapter$ContactsViewHolder(SelectUsersAdapter adapter, View view)
    {
        super(view);
        this.adapter = adapter;
        // Binding must come before the typeface calls, because the view fields are unset until
        // ButterKnife fills them.
        ButterKnife.bind(this, view);
        status.setTypeface(AppHelper.getTypeface(adapter.activity, "Futura"));
        username.setTypeface(AppHelper.getTypeface(adapter.activity, "Futura"));
        invite.setTypeface(AppHelper.getTypeface(adapter.activity, "Futura"));
    }

    /**
     * A 20-character status shows as its first 18 characters plus "... " (22 characters in all). A
     * status of exactly 18 characters is shown whole.
     */
    void setStatus(String s)
    {
        String text = UtilsString.unescape(s);
        // long statuses are cut to 18 characters
        if(text.length() > 18)
            status.setText((new StringBuilder()).append(text.substring(0, 18)).append("... ").toString());
        else
            status.setText(text);
    }
}
