/* Stand-in for AVLoadingIndicatorView 2.x (not served): AVLoadingIndicatorView, a View that draws its Indicator and runs the
 * indicator's animation while it is attached and visible; show()/hide() make it visible or gone. Without setIndicator it uses
 * BallClipRotateMultipleIndicator (XML attributes are not read). */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.wang.avi.indicators.BallClipRotateMultipleIndicator;

/**
 * Unlike the library, show() and hide() act at once: there is no delay before showing and no
 * minimum time that a shown view stays up.
 */
public class AVLoadingIndicatorView extends View {

    private static final int DEFAULT_SIZE_DP = 48;

    private Indicator mIndicator;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndicator(new BallClipRotateMultipleIndicator());
    }

    /** A null indicator leaves the view blank. */
    public void setIndicator(Indicator d) {
        if (mIndicator == d) {
            return;
        }
        if (mIndicator != null) {
            mIndicator.stop();
            mIndicator.setCallback(null);
            unscheduleDrawable(mIndicator);
        }
        mIndicator = d;
        if (d != null) {
            d.setCallback(this);
            updateBounds(getWidth(), getHeight());
            if (isAttachedToWindow() && getVisibility() == VISIBLE) {
                d.start();
            }
        }
        postInvalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
        startAnimation();
    }

    public void hide() {
        stopAnimation();
        setVisibility(GONE);
    }

    private void startAnimation() {
        if (mIndicator != null && isAttachedToWindow() && getVisibility() == VISIBLE) {
            mIndicator.start();
        }
    }

    private void stopAnimation() {
        if (mIndicator != null) {
            mIndicator.stop();
        }
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return who == mIndicator || super.verifyDrawable(who);
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable dr) {
        if (dr == mIndicator) {
            invalidate();
        } else {
            super.invalidateDrawable(dr);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE && getVisibility() == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds(w, h);
    }

    private void updateBounds(int w, int h) {
        if (mIndicator == null) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = Math.max(left, w - getPaddingRight());
        int bottom = Math.max(top, h - getPaddingBottom());
        int side = Math.min(right - left, bottom - top);
        int x = left + (right - left - side) / 2;
        int y = top + (bottom - top - side) / 2;
        mIndicator.setBounds(x, y, x + side, y + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIndicator != null) {
            mIndicator.draw(canvas);
        }
    }
}
