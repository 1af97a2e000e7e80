/*
 * Listener for the exit animation started when a row is tapped. When the animation ends, it
 * removes the row from the adapter's list, posts a "deleteCreateMember" Pusher event carrying the
 * tapped user on the default EventBus, and hides the row's view.
 */
package com.k9.snaphub.adapters.recyclerview.groups;

import android.view.View;
import android.view.animation.Animation;

import com.k9.snaphub.models.Pusher;
import com.k9.snaphub.models.users.UsersModel;

import de.greenrobot.event.EventBus;

class AddMembersToGroupSelectorAdapter$ContactsViewHolder$2
implements Animation.AnimationListener {
    final AddMembersToGroupSelectorAdapter$ContactsViewHolder holder;
    final UsersModel model;

    AddMembersToGroupSelectorAdapter$ContactsViewHolder$2(AddMembersToGroupSelectorAdapter$ContactsViewHolder contactsViewHolder, UsersModel usersModel) {
        this.holder = contactsViewHolder;
        this.model = usersModel;
    }

    @Override
    public void onAnimationStart( Animation animation) {
    }

    @Override
    public void onAnimationEnd( Animation animation) {
        AddMembersToGroupSelectorAdapter adapter = this.holder.adapter;
        // The position is read when the animation ends, not at tap time.
        adapter.removeUserAt(this.holder.getAdapterPosition());
        EventBus.getDefault().post(new Pusher("deleteCreateMember", this.model));
        // The view is hidden after removal; the adapter's enter-animation listener makes it
        // visible again if the holder is reused.
        this.holder.itemView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat( Animation animation) {
    }
}
