package com.zalrozo.airbnk_guest.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar with its percentage written after the filled part, e.g. "42%".
 * setProgress may be called from any thread.
 */
public class NumberProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress = 0;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (paint.getFontSpacing() + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingRight() - left - textWidth;
        float centerY = getHeight() / 2f;
        float barHeight = paint.getTextSize() / 4;
        float reached = left + width * progress / 100f;
        paint.setColor(Color.parseColor("#03acfd"));
        canvas.drawRect(left, centerY - barHeight / 2, reached, centerY + barHeight / 2, paint);
        canvas.drawText(text, reached, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(reached + textWidth, centerY - barHeight / 2, left + width + textWidth,
                centerY + barHeight / 2, paint);
    }
}
