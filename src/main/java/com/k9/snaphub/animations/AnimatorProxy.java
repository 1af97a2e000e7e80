/*
 * An Animation that applies stored view properties (alpha, pivot, rotation, scale, translation) to
 * its target view each time it is evaluated, instead of interpolating over time. The matrix is
 * built in order: rotation about the center, then a scale that keeps the center in place, then
 * translation.
 */
package com.k9.snaphub.animations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class AnimatorProxy extends Animation {

    private static final WeakHashMap<View, AnimatorProxy> PROXIES =
            new WeakHashMap<>();

    /**
     * Weak, so the proxy does not keep its view alive; once the view is collected,
     * applyTransformation does nothing.
     */
    private WeakReference<View> targetRef = new WeakReference<>(null);
    private Camera camera;
    private boolean hasPivot;
    private float alpha = 1f;
    private float pivotX;
    private float pivotY;
    private float rotationX;
    private float rotationY;
    private float rotationZ;
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float translationX;
    private float translationY;

    @Override
    protected void applyTransformation(final float interpolatedTime,
                                       Transformation transformation) {
        View view = targetRef.get();
        if (view != null) {
            transformation.setAlpha(alpha);

            Matrix matrix = transformation.getMatrix();
            float viewCenterX;
            float viewCenterY;
            final float width = view.getWidth();
            final float height = view.getHeight();
            // Without an explicit pivot, the view's center is the origin for rotation and scale.
            viewCenterX = hasPivot ? pivotX : width / 2f;
            viewCenterY = hasPivot ? pivotY : height / 2f;

            final float rotationX = this.rotationX;
            final float rotationY = this.rotationY;
            final float rotationZ = this.rotationZ;
            if (rotationX != 0 || rotationY != 0 || rotationZ != 0) {
                final Camera camera = this.camera;
                camera.save();
                camera.rotateX(rotationX);
                camera.rotateY(rotationY);
                camera.rotateZ(-rotationZ);
                camera.getMatrix(matrix);
                camera.restore();
                // The camera rotates about the origin, so the matrix first shifts the pivot to the
                // origin and then moves it back.
                matrix.preTranslate(-viewCenterX, -viewCenterY);
                matrix.postTranslate(viewCenterX, viewCenterY);
            }

            final float scaleX = this.scaleX;
            final float scaleY = this.scaleY;
            if (scaleX != 1 || scaleY != 1) {
                matrix.postScale(scaleX, scaleY);
                // This offset keeps the pivot fixed: with width 100, pivot 50 and scale 2, scaledX
                // is 50/100*(200-100) = 50, and translating by -50 returns the scaled pivot from
                // 100 back to 50.
                float scaledX = viewCenterX / width * (scaleX * width - width);
                float scaledY = viewCenterY / height * (scaleY * height - height);
                matrix.postTranslate(-scaledX, -scaledY);
            }

            matrix.postTranslate(translationX, translationY);
        }
    }

}
