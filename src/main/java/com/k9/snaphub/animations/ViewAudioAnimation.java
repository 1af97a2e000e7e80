/*
 * A zero-duration Animation that stands in for view property setters on its view. It stores alpha,
 * pivot, rotation, scale and translation and applies them through the animation's Transformation
 * on every draw. getOrCreate keeps one instance per view in a weak map and makes sure it stays
 * attached to that view. Setters change the stored value and invalidate the view, so
 * applyTransformation runs again.
 */
package com.k9.snaphub.animations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class ViewAudioAnimation extends Animation {

    /**
     * Read by ViewAudioProxy to choose between this animation and the view's own property methods.
     */
    public static boolean enabled = false;

    private static final WeakHashMap<View, ViewAudioAnimation> animations = new WeakHashMap<View, ViewAudioAnimation>();

    public static ViewAudioAnimation getOrCreate(View view) {
        ViewAudioAnimation animation = animations.get(view);

        Animation original = view.getAnimation();

        // A new instance is made when none is cached or when another animation has replaced it on
        // the view; if the view's animation was cleared, the cached one is attached again instead.
        if (animation == null || (animation != original && original != null)) {
            animation = new ViewAudioAnimation(view);
            animations.put(view, animation);
        } else if (original == null) {
            view.setAnimation(animation);
        }

        return animation;
    }

    private final Camera camera = new Camera();

    private float alpha = 1f;
    private boolean hasPivot;
    private float pivotX;
    private float pivotY;
    private float rotationX;
    private float rotationY;
    private float rotationZ;
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float translationX;
    private float translationY;

    private final RectF scratchRectA = new RectF();
    private final RectF scratchRectB = new RectF();
    private final Matrix scratchMatrix = new Matrix();
    private final WeakReference<View> targetRef;

    private ViewAudioAnimation(View view) {
        // so transformation is applied directly
        setDuration(0);

        // so transformation is applied after animation is over
        setFillAfter(true);

        view.setAnimation(this);

        targetRef = new WeakReference<View>(view);
    }

    public void setAlpha(float alpha) {
        // Invalidating only on a real change avoids needless redraws; the redraw is what makes the
        // new alpha visible.
        if (this.alpha != alpha) {
            this.alpha = alpha;

            View view = targetRef.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    public float getX() {
        final View v = targetRef.get();
        // Reports the stored translation added to the layout position, or 0 once the view has been
        // collected.
        return v == null ? 0f : v.getLeft() + translationX;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final View view = targetRef.get();
        if (view != null) {
            t.setAlpha(alpha);

            final Matrix m = t.getMatrix();

            float centerX, centerY;
            final int w = view.getWidth();
            final int h = view.getHeight();
            if (hasPivot) {
                centerX = this.pivotX;
                centerY = this.pivotY;
            } else {
                centerX = w / 2f;
                centerY = h / 2f;
            }

            final float rX = rotationX;
            final float rY = rotationY;
            final float rZ = rotationZ;
            if ((rX != 0) || (rY != 0) || (rZ != 0)) {
                final Camera camera = this.camera;
                camera.save();
                camera.rotateX(rX);
                camera.rotateY(rY);
                camera.rotateZ(-rZ);
                camera.getMatrix(m);
                camera.restore();
                m.preTranslate(-centerX, -centerY);
                m.postTranslate(centerX, centerY);
            }

            final float sX = scaleX;
            final float sY = scaleY;
            if ((sX != 1.0f) || (sY != 1.0f)) {
                m.postScale(sX, sY);
                // Offsets keep the pivot in place under scaling: with pivot 0 nothing shifts,
                // while with w 200, centerX 100 and sX 1.5, sPX is -(0.5)*(300-200) = -50.
                final float sPX = -(centerX / w) * ((w * sX) - w);
                final float sPY = -(centerY / h) * ((h * sY) - h);
                m.postTranslate(sPX, sPY);
            }

            m.postTranslate(translationX, translationY);
        }
    }
}
