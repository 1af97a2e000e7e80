/*
 * Animation listener that acts only when the animation ends: it hides searchView and shows the
 * toolbar. Because the swap waits for the end, searchView stays visible while the animation plays.
 * The start and repeat callbacks do nothing.
 */
package com.k9.snaphub.activities.messages;

import android.view.View;
import android.view.animation.Animation;

class MessagesActivity$4 implements Animation.AnimationListener {
    final /* synthetic */ MessagesActivity activity;

    MessagesActivity$4(MessagesActivity messagesActivity) {
        this.activity = messagesActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.searchView.setVisibility(View.GONE);
        this.activity.toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
