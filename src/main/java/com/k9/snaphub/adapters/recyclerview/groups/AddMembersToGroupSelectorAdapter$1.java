/*
 * Animation listener attached to each row's zoom-in when the adapter binds it; when the animation
 * ends it makes the row visible, and its start and repeat callbacks do nothing.
 */
package com.k9.snaphub.adapters.recyclerview.groups;

import android.view.View;
import android.view.animation.Animation;

class AddMembersToGroupSelectorAdapter$1
implements Animation.AnimationListener {
    final  AddMembersToGroupSelectorAdapter adapter;
    final  AddMembersToGroupSelectorAdapter$ContactsViewHolder holder;

    AddMembersToGroupSelectorAdapter$1( AddMembersToGroupSelectorAdapter adapter,  AddMembersToGroupSelectorAdapter$ContactsViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onAnimationStart( Animation animation) {
    }

    @Override
    public void onAnimationEnd( Animation animation) {
        // A recycled holder whose view was set to GONE by the tap-removal listener becomes visible
        // again here when it is rebound.
        this.holder.itemView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat( Animation animation) {
    }
}
