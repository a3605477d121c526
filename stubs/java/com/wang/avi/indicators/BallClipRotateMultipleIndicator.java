/* Stand-in for AVLoadingIndicatorView 2.x (not served): BallClipRotateMultipleIndicator, two concentric pairs of arcs turning
 * in opposite directions while pulsing in size. Loaded by reflection from this package by name. */
package com.wang.avi.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import com.wang.avi.Indicator;

import java.util.ArrayList;

public class BallClipRotateMultipleIndicator extends Indicator {

    private float degrees = 0f;
    private float scale = 1f;

    @Override
    protected void draw(Canvas canvas, Paint paint) {
        // The stroke width scales with the indicator's width, with a floor of 2 px, whereas the
        // library's indicator draws with a fixed 3 px stroke.
        float stroke = Math.max(2f, getWidth() / 20f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        float outer = (Math.min(getWidth(), getHeight()) / 2f - stroke) * scale;
        float inner = outer / 2f;

        canvas.save();
        canvas.rotate(degrees, cx, cy);
        RectF outerRect = new RectF(cx - outer, cy - outer, cx + outer, cy + outer);
        canvas.drawArc(outerRect, 135, 90, false, paint);
        canvas.drawArc(outerRect, -45, 90, false, paint);
        canvas.restore();

        canvas.save();
        canvas.rotate(-degrees, cx, cy);
        RectF innerRect = new RectF(cx - inner, cy - inner, cx + inner, cy + inner);
        canvas.drawArc(innerRect, 225, 90, false, paint);
        canvas.drawArc(innerRect, 45, 90, false, paint);
        canvas.restore();
    }

    @Override
    protected ArrayList<ValueAnimator> onCreateAnimators() {
        ValueAnimator rotate = ValueAnimator.ofFloat(0f, 360f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(ValueAnimator.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                degrees = (float) animation.getAnimatedValue();
            }
        });

        ValueAnimator pulse = ValueAnimator.ofFloat(1f, 0.6f, 1f);
        pulse.setDuration(1000);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
            }
        });

        ArrayList<ValueAnimator> animators = new ArrayList<>();
        animators.add(rotate);
        animators.add(pulse);
        return animators;
    }
}
