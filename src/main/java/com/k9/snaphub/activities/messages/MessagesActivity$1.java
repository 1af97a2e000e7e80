package com.k9.snaphub.activities.messages;

import android.animation.Animator;
import android.view.View;

/**
 * Makes the reveal frame visible only when its animation ends. The other callbacks are left
 * empty.
 */
class MessagesActivity$1 implements Animator.AnimatorListener {
    final /* synthetic */ MessagesActivity activity;

    MessagesActivity$1(MessagesActivity messagesActivity) {
        this.activity = messagesActivity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.activity.mFrameLayoutReveal.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
