/*
 * Draws four bars with slanted tops that scroll rightward across the width, wrap back to the left
 * edge, rise and sink, and fade at the wrap point. A single looping animator drives time linearly
 * from 0 to 4000 over 4000 ms and calls postInvalidate. Draw then derives each bar's offset and
 * alpha from time/mDuration, a phase from 0 to 1, with the bars a quarter cycle apart.
 */
package com.evdatro.android.widget.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

public class LogoIndicator extends Indicator {
    public float time;
    float mDuration = 4000;
    int spec = 5;//barWidth之间间距
    int count = 4;
    Path path = new Path();

    @Override
    public void draw(Canvas canvas, Paint paint) {

        // This uses integer math: width 100 gives spec 25 - 20 = 5 and barWidth (100 - 20) / 4 =
        // 20.
        spec = getWidth() / count - getWidth() / (count + 1);//间距
        int s = getWidth();
        int n = count;

        float barWidth = (s - spec * n) / n;
        //由同一个时间值控制所有bar的位移与透明度
        for (int i = 0; i < 4; i++) {
            canvas.save();

            //唯一确定，以第一个点为原点
            canvas.translate(getTranslateX(i, getWidth(), barWidth, spec), getTranslateY(i, getWidth()));
            paint.setAlpha(getAlpha(i));
            // Each bar is a rectangle below y = barWidth plus a right triangle above it, which
            // gives the bar a slanted top.
            RectF rectF = new RectF(0, barWidth, barWidth, getHeight());

            path.reset();
            path.moveTo(rectF.right, 0);
            path.lineTo(rectF.right, barWidth);
            path.lineTo(0, barWidth);
            path.close();
            canvas.drawPath(path, paint);

            canvas.drawRect(rectF, paint);

            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        ValueAnimator timeAnim = ValueAnimator.ofFloat(0, mDuration);
        timeAnim.setDuration((long) mDuration);
        timeAnim.setRepeatCount(-1);
        timeAnim.setInterpolator(new LinearInterpolator());
        addUpdateListener(timeAnim, animation -> {
            time = (float) animation.getAnimatedValue();
            postInvalidate();
        });
        animators.add(timeAnim);

        return animators;
    }

    /**
     * Every branch keeps y between 0.5 and 1, so each bar sits somewhere from the top down to half
     * the height. Each is a triangle wave reaching y = 1 (offset 0) at phase 0.5, 0.25, 0 and 0.75
     * for bars 0 to 3. With the example widths, each bar peaks at x = 40.
     */
    private float getTranslateY(int index, int h) {
        float y = 0;
        switch (index) {
            case 0:
                if (time <= mDuration / 2) {
                    y = 0.5f + (time / mDuration) * 1;
                } else {
                    y = 0.5f + (mDuration - time) / mDuration * 1;
                }
                break;

            case 1:
                if (time <= mDuration / 4) {
                    y = 0.75f + time / mDuration * 1;
                } else if (time > mDuration / 4 && time < mDuration / 4 * 3) {
                    y = (1.25f - time / mDuration * 1);
                } else {
                    y = (-0.25f + time / mDuration * 1);
                }
                break;

            case 2:
                if (time <= mDuration / 2) {
                    y = 1 - time / mDuration * 1;
                } else {
                    y = time / mDuration * 1;
                }
                break;

            case 3:
                if (time <= mDuration / 4) {
                    y = 0.75f - time / mDuration * 1;
                } else if (time > mDuration / 4 && time < mDuration / 4 * 3) {
                    y = 0.25f + time / mDuration * 1;
                } else {
                    y = 1.75f - time / mDuration * 1;
                }
                break;
        }
        return h * (1 - y);
    }

    /**
     * Bars start one barWidth+spec apart and all move one full width per cycle; bars 1 to 3 jump
     * back by w partway through. With w = 100, barWidth 20 and spec 5, bar 3 starts at 65, reaches
     * 90 at phase 0.25 and jumps to -10, where bar 0 begins.
     */
    private float getTranslateX(int index, float w, float barWidth, int spec) {
        float x = index * barWidth + index * spec + (time / mDuration * w) - barWidth / 2;
        switch (index) {
            case 1:
                if (time >= mDuration / 4 * 3) {
                    x = x - w;
                }
                break;

            case 2:
                if (time >= mDuration / 2) {
                    x = x - w;
                }
                break;

            case 3:
                if (time >= mDuration / 4) {
                    x = x - w;
                }
                break;
        }
        return x;
    }

    /**
     * Alpha stays at 1 except within a quarter cycle on either side of a bar's wrap point, where
     * it ramps linearly to 0. Bar 0 fades in over phase 0 to 0.25, with v = 0.5 and alpha 127 at
     * phase 0.125, and fades out over phase 0.75 to 1.
     */
    private int getAlpha(int index) {
        float v = 1;
        switch (index) {
            case 0:
                if (time <= mDuration / 4) {
                    v = time * 4 / mDuration;
                } else if (time >= mDuration / 4 * 3) {
                    v = 4 - time * 4 / mDuration * 1;
                }
                break;

            case 1:
                if (time >= mDuration / 2 && time < mDuration / 4 * 3) {
                    v = 3 - time * 4 / mDuration * 1;
                } else if (time >= mDuration / 4 * 3) {
                    v = -3 + time * 4 / mDuration * 1;
                }
                break;

            case 2:
                if (time >= mDuration / 4 && time < mDuration / 2) {
                    v = 2 - time * 4 / mDuration * 1;
                } else if (time >= mDuration / 2 && time <= mDuration / 4 * 3) {
                    v = -2 + time * 4 / mDuration * 1;
                }
                break;
            case 3:

                if (time <= mDuration / 4) {
                    v = 1 - time * 4 / mDuration * 1;
                } else if (time <= mDuration / 2) {
                    v = -1 + time * 4 / mDuration * 1;
                }
                break;
        }
        return (int) (255 * v);
    }
}
