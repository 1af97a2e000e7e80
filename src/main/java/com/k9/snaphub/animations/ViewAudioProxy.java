/*
 * Routes alpha writes and x reads either to a ViewAudioAnimation or to the view itself, depending
 * on ViewAudioAnimation.enabled.
 */
package com.k9.snaphub.animations;

import android.view.View;

public class ViewAudioProxy {

    public static void setAlpha(View view, float alpha) {
        if (ViewAudioAnimation.enabled) {
            ViewAudioAnimation.getOrCreate(view).setAlpha(alpha);
        } else {
            view.setAlpha(alpha);
        }
    }

    public static float getX(View view) {
        // Goes through getOrCreate, so even reading x may attach an animation to the view.
        return ViewAudioAnimation.enabled
                ? ViewAudioAnimation.getOrCreate(view).getX()
                : view.getX();
    }
}
