/*
 * Draws a full ring with the background paint and, over it, an arc covering progress / max of 360
 * degrees, starting at the top and running clockwise. Every setter changes a paint or a value and
 * then invalidates, so the next onDraw picks up the change.
 */
package com.melsafen.cn.core.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：底色圆环上按 progress / max 画出进度弧
 */
public class CircleProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float max = 100;
    private float progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * @param backgroundColor 底色圆环颜色
     * @param progressColor   进度弧颜色
     */
    public void setColor(int backgroundColor, int progressColor) {
        backgroundPaint.setColor(backgroundColor);
        progressPaint.setColor(progressColor);
        invalidate();
    }

    public void setStrokeWidth(int width) {
        // The width is taken in dp and converted to pixels; for example, 4 at density 2.0 gives 8
        // px.
        float px = width * getResources().getDisplayMetrics().density;
        backgroundPaint.setStrokeWidth(px);
        progressPaint.setStrokeWidth(px);
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * 从 0 动画到指定进度
     */
    public void setProgressWithAnimation(float progress) {
        // Always starts from 0, not from the current progress, and runs for 800 ms. Each frame
        // goes through setProgress, so getProgress follows the animation.
        ValueAnimator animator = ValueAnimator.ofFloat(0, progress);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by half the stroke so the stroke isn't cut off at the view's edges.
        float inset = progressPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, backgroundPaint);
        // Progress is capped at max, and a non-positive max draws no arc. With max 100, progress
        // 25 sweeps 90 degrees and progress 150 sweeps 360.
        float sweep = max <= 0 ? 0 : 360 * Math.min(progress, max) / max;
        canvas.drawArc(bounds, -90, sweep, false, progressPaint);
    }
}
