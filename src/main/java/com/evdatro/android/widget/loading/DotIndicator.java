/*
 * Draws three dots in a row that each shrink to nothing and grow back, one after another, looping
 * forever. Each animator writes its dot's scale into startScale and calls postInvalidate, and draw
 * reads those scales.
 */
package com.evdatro.android.widget.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.animation.PathInterpolator;

import java.util.ArrayList;

public class DotIndicator extends Indicator {
    long mDuration = 1600;

    float[] startScale = {1f, 1f, 1f};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float circleSpacing = getWidth() / 4;

        for (int i = 0; i < startScale.length; i++) {
            canvas.save();
            // Dots sit 1.5 spacings apart, and the extra shift keeps the scaled oval centred. For
            // width 80 the spacing is 20 and dot 1 sits at x 30; at scale 0.5 it moves 5 further
            // and spans 35 to 45.
            canvas.translate((circleSpacing * 3f / 2f) * i + (0.5f - startScale[i] / 2) * circleSpacing, (0.5f - startScale[i] / 2) * getHeight());
            canvas.scale(startScale[i], startScale[i]);
            RectF rectF = new RectF(0, 0, circleSpacing, getHeight());
            canvas.drawOval(rectF, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        long[] delays = new long[]{0, 600, 1200};
        for (int i = 0; i < 3; i++) {
            final int index = i;

            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1f, 0, 1f);
            scaleAnim.setDuration(mDuration);
            scaleAnim.setRepeatCount(-1);
            // The start delay applies only before the first run, so the 600 ms stagger carries
            // over into every repeat.
            scaleAnim.setStartDelay(delays[i]);
            //贝塞尔曲线
            Path path = new Path();
            path.cubicTo(0f, 0f, 0f, 0f, 1f, 1f);
            scaleAnim.setInterpolator(new PathInterpolator(path));
            addUpdateListener(scaleAnim, animation -> {
                startScale[index] = (float) animation.getAnimatedValue();
                postInvalidate();
            });
            animators.add(scaleAnim);
        }
        return animators;
    }
}
