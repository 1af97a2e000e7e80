/*
 * When the animation it listens to ends, hides the target view and finishes the activity, so both
 * package-visible fields must be set before then.
 */
package com.k9.snaphub.animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;

final class AnimationsFinishListener extends AnimatorListenerAdapter {

    Activity activity;

    View target;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        target.setVisibility(View.INVISIBLE);
        activity.finish();
    }

}
