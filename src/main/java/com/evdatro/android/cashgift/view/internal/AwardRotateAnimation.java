/*
 * Spins a view one full turn around its vertical axis over 1.2 seconds, slowing toward the end.
 * initialize records the view's center, and each applyTransformation frame uses it as the pivot.
 */
package com.evdatro.android.cashgift.view.internal;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class AwardRotateAnimation extends Animation {

    Camera camera = new Camera();

    int centerX, centerY;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2;
        centerY = height / 2;
        setDuration(1200);
        setInterpolator(new DecelerateInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(360 * interpolatedTime);
        camera.getMatrix(matrix);
        // Moving the center to the origin before the camera rotation and back after it makes the
        // spin pivot on the view's center. For a 200-wide view, centerX is 100.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        camera.restore();
    }
}
