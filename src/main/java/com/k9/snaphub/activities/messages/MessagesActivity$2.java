package com.k9.snaphub.activities.messages;

import android.animation.Animator;
import android.view.View;

/**
 * Counterpart of the reveal-show listener. It sets the reveal frame to gone when the animation
 * ends, so it takes no layout space.
 */
class MessagesActivity$2 implements Animator.AnimatorListener {
    final /* synthetic */ MessagesActivity activity;

    MessagesActivity$2(MessagesActivity messagesActivity) {
        this.activity = messagesActivity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.activity.mFrameLayoutReveal.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
