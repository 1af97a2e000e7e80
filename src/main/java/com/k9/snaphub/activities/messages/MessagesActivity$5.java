/*
 * Mirror of the other search animation listener. When the animation ends, it shows searchView and
 * hides the toolbar, so the toolbar stays on screen until the animation finishes. Start and repeat
 * are no-ops.
 */
package com.k9.snaphub.activities.messages;

import android.view.View;
import android.view.animation.Animation;

class MessagesActivity$5 implements Animation.AnimationListener {
    final /* synthetic */ MessagesActivity activity;

    MessagesActivity$5(MessagesActivity messagesActivity) {
        this.activity = messagesActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.searchView.setVisibility(View.VISIBLE);
        this.activity.toolbar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
