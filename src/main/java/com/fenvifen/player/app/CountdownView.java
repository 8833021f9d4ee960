package com.fenvifen.player.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular countdown: a faint ring, an accent arc for progress and a pulsing play triangle.
 */
public final class CountdownView extends View {
    public final Paint paint;
    public final Path path;
    public final int accentColor;

    private Float passed;
    private int seconds;

    public CountdownView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.path = new Path();
        this.accentColor = context.getColor(R.color.accent);
    }

    public final Float getPassed() {
        return passed;
    }

    public final int getSeconds() {
        return seconds;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Drawing uses the smaller side and is centred at (radius, radius), so a non-square view
        // draws in its top-left square.
        float dimension = Math.min(width, height);
        float radius = dimension / 2.0f;
        float strokeWidth = dimension * 0.08f;
        Float passed = this.passed;
        Paint paint = this.paint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0x40FFFFFF);
        // The ring is inset by the stroke width. For a 100 px view, radius 50 and stroke 8 give a
        // circle of radius 42.
        canvas.drawCircle(radius, radius, radius - strokeWidth, paint);
        paint.setColor(this.accentColor);
        float left = strokeWidth;
        float top = strokeWidth;
        float right = dimension - strokeWidth;
        float bottom = dimension - strokeWidth;
        float startAngle = -90.0f;
        // passed is a fraction from 0 to 1 swept clockwise from 12 o'clock; null draws the full
        // circle.
        float sweepAngle = (passed != null ? passed.floatValue() : 1.0f) * 360.0f;
        canvas.drawArc(left, top, right, bottom, startAngle, sweepAngle, false, paint);
        // The play triangle pulses once per elapsed second
        float pulse = (passed == null ? 0.0f : (float) Math.sin((passed.floatValue() * this.seconds) % 1.0f * Math.PI)) * 0.025f;
        // passed × seconds is the elapsed time. Its fractional part drives a sine going 0→1→0 each
        // second, so the triangle's half-height ranges from 17% to 19.5% of the size.
        float halfHeight = (pulse + 0.17f) * dimension;
        Path path = this.path;
        // rewind() clears the path so it can be reused on every frame.
        path.rewind();
        // The left edge sits 0.7 × half-height left of centre and the tip one half-height right of
        // it.
        float leftEdge = radius - (0.7f * halfHeight);
        path.moveTo(leftEdge, radius - halfHeight);
        path.lineTo(radius + halfHeight, radius);
        path.lineTo(leftEdge, radius + halfHeight);
        path.close();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }

    public final void setPassed(Float passed) {
        this.passed = passed;
        invalidate();
    }

    /**
     * Does not redraw; the new value shows on the next setPassed.
     */
    public final void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
