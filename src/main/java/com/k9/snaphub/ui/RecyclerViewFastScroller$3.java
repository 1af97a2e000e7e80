/*
 * Ends the bubble fade-out by hiding the bubble and clearing the scroller's animator field.
 */
package com.k9.snaphub.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RecyclerViewFastScroller$3 extends AnimatorListenerAdapter {

    RecyclerViewFastScroller$3(RecyclerViewFastScroller scroller){
        this.scroller = scroller;
    }

    final RecyclerViewFastScroller scroller;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Cancel runs this too, so an ACTION_DOWN that cancels a fade-out leaves the bubble
        // INVISIBLE and the fade-in check that follows passes.
        scroller.bubble.setVisibility(View.INVISIBLE);
        scroller.bubbleAnimator = null;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        scroller.bubble.setVisibility(View.INVISIBLE);
        scroller.bubbleAnimator = null;
    }
}
