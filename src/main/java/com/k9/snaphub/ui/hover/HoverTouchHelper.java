/*
 * Shows a thumbnail's expanded view as an overlay on a blurred snapshot of its container, and
 * later fades that snapshot away. expandThumbnail asks the thumbnail for its expanded view and
 * captures the parent into a tagged full-size ImageView. It then adds the expanded view and grows
 * it from 30% to full size. hideHover finds the same tagged ImageView, fades it and removes it;
 * the tag string is the only link between the two calls, so hideHover only finds a backdrop inside
 * the group it is given.
 */
package com.k9.snaphub.ui.hover;

import jp.wasabeef.blurry.Blurry;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.k9.snaphub.helpers.AppHelper;

public class HoverTouchHelper {

    private static boolean enabled = true;

    public HoverTouchHelper() {
    }


    /**
     * A null thumbnail throws IllegalArgumentException before the parent is touched.
     */
    public static void expandThumbnail(FrameLayout parent, InstaThumbnail thumbnail) {
        View expanded;
        if (thumbnail != null) {
            expanded = thumbnail.createExpandedView();
        } else throw new IllegalArgumentException("HoverTouchAble must be a View");

        parent.addView(expanded);

        // Starting at 0.3 scale lets the animation below grow the view from 30% to 100% of its
        // size.
        expanded.setScaleX(0.3f);
        expanded.setScaleY(0.3f);
        parent.removeView(expanded);

        AppHelper.logDebug();
        // removeView above leaves the view without a parent, so this branch runs. The check keeps
        // addView below from being given a view that already has a parent, which Android rejects
        // with IllegalStateException.
        if (expanded.getParent() == null) {
            AppHelper.logDebug();
            parent.removeView(expanded);

            // Capture the layout into a backdrop image shown behind the expanded view
            Blurry.ImageComposer backdrop = Blurry.with(parent.getContext())
                    .async()
                    .animate()
                    .capture(parent);
            // The backdrop is looked up by tag, so repeated expansions reuse one ImageView instead
            // of stacking new ones; a new one fills the parent through MATCH_PARENT.
            ImageView view = (ImageView) parent.findViewWithTag("HoverTouchHelper");
            if (view == null){
                view = new ImageView(parent.getContext());
                view.setTag("HoverTouchHelper");
                view.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                parent.addView(view);
            }
            backdrop.into(view);
            // Added after the backdrop so it draws on top of it.
            parent.addView(expanded);
            expanded.animate()
                    .scaleX(1)
                    .scaleY(1)
                    .alpha(1)
                    .setListener(null)
                    .setDuration(300L)
                    .start();
        }
    }

    public static void hideHover(final ViewGroup group){
        final View view = group.findViewWithTag("HoverTouchHelper");
        if (view != null) {
            // Removal waits for the 300 ms fade to end; if no tagged view exists, the call does
            // nothing.
            view.animate()
                    .alpha(0)
                    .setDuration(300L)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            group.removeView(view);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    })
                    .start();
        }
    }

}
