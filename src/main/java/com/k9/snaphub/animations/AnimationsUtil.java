/*
 * Static helpers that drive property animations on views: a single spin, an endless fade pulse
 * that can be stopped, an endless fade loop, and activity transition overrides. The pulse and the
 * loop keep their current animator in static fields. Only one pulse is tracked at a time, and
 * stopPulse acts on the set that pulse created last.
 */
package com.k9.snaphub.animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Build;
import android.view.View;

public class AnimationsUtil {

    /**
     * Holds the running pulse; stopPulse sets it to null, which is what ends the restart loop.
     */
    static AnimatorSet pulseAnimatorSet;
    static ObjectAnimator overrideAnimatorSet;

    private AnimationsUtil() {
    }

    public static void spin(final View v) {
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofFloat(v, "rotationY", 0, 360);
        // 2e3 is 2000 milliseconds for one full turn about the vertical axis.
        objectAnimator.setDuration((long) 2e3);
        objectAnimator.start();
    }

    public static void pulse(final View v) {
        ObjectAnimator fadeOut = ObjectAnimator
                .ofFloat(v, "alpha", 1, 0);
        fadeOut.setDuration((long) 500);
        ObjectAnimator fadeIn = ObjectAnimator
                .ofFloat(v, "alpha", 0, 1);
        fadeIn.setDuration((long) 500);

        pulseAnimatorSet = new AnimatorSet();
        // Fade out runs first, then fade in, giving one 1000 ms cycle from opaque to transparent
        // and back.
        pulseAnimatorSet.play(fadeIn).after(fadeOut);
        pulseAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (pulseAnimatorSet != null) pulseAnimatorSet.start();
            }
        });
        pulseAnimatorSet.start();
    }

    public static void stopPulse(View v) {
        if (pulseAnimatorSet != null && pulseAnimatorSet.isRunning()) {
            AnimatorSet running = pulseAnimatorSet;
            // The field is cleared before cancel because cancel also triggers onAnimationEnd,
            // whose listener would otherwise start the set again.
            pulseAnimatorSet = null;
            running.cancel();
            v.clearAnimation();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                v.setStateListAnimator(null);
            }
        }
    }

    public static void fadeOutLoop(final View v) {
        // Each half of the loop replaces this field, so it refers to the animator currently fading
        // the view out or in.
        overrideAnimatorSet = ObjectAnimator
                .ofFloat(v, "alpha", 1, 0);
        overrideAnimatorSet.setDuration((long) 500);
        overrideAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                overrideAnimatorSet = ObjectAnimator
                        .ofFloat(v, "alpha", 0, 1);
                overrideAnimatorSet.setDuration((long) 500);
                overrideAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        fadeOutLoop(v);
                    }
                });
                overrideAnimatorSet.start();
            }
        });
        overrideAnimatorSet.start();
    }

    public static void overrideEnterTransition(final Activity activity) {
        // The first argument is the enter animation and the second the exit animation for the
        // pending transition.
        activity.overridePendingTransition(2130771997,
                2130772000);
    }

    public static void overrideExitTransition(final Activity activity) {
        activity.overridePendingTransition(2130771998,
                2130771999);
    }

    private static final class Honeycomb {
        private Honeycomb() {
        }

    }

}
