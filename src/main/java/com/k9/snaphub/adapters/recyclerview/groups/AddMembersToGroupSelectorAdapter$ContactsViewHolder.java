/*
 * Row holder for the selected-members list: it binds its views through ButterKnife, sets the
 * name's typeface and listens for taps on the whole row. A tap looks up the tapped user in the
 * adapter's list and plays an exit animation whose end listener removes that user and announces
 * the removal.
 */
package com.k9.snaphub.adapters.recyclerview.groups;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.k9.snaphub.R;
import com.k9.snaphub.helpers.AppHelper;
import com.k9.snaphub.models.users.UsersModel;

public class AddMembersToGroupSelectorAdapter$ContactsViewHolder
extends RecyclerView.ViewHolder
implements View.OnClickListener {
    @BindView(R.id.removeIcon)
    LinearLayout removeIcon;
    @BindView(R.id.userImage)
    ImageView userImage;
    @BindView(R.id.username)
    TextView username;
    /**
     * Owning adapter; it supplies the activity and users list and receives the removeUserAt call.
     */
    final AddMembersToGroupSelectorAdapter adapter;
    
    AddMembersToGroupSelectorAdapter$ContactsViewHolder(AddMembersToGroupSelectorAdapter adapter,  View v) {
        super(v);
        this.adapter = adapter;
        // Binding must happen before setTypeface below, which reads the bound username field.
        ButterKnife.bind( this,  v);
        v.setOnClickListener( this);
        this.username.setTypeface(AppHelper.getTypeface(adapter.activity, "Futura"));
    }

    @Override
    public void onClick( View view) {
        final int position = getAdapterPosition();
        // A holder whose item was removed, or that is not yet laid out, reports NO_POSITION (-1),
        // which would otherwise be used as a list index.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        final UsersModel usersModel = this.adapter.users.get(position);
        final Animation animation = AnimationUtils.loadAnimation(this.adapter.activity, 2130771994);
        animation.setAnimationListener(new AddMembersToGroupSelectorAdapter$ContactsViewHolder$2(this, usersModel));
        this.itemView.startAnimation(animation);
    }
}
