/*
 * Draws a thin horizontal bar split at the progress point, with an "n%" label in a gap at that
 * point. One Paint serves both bar parts and the text, and its colour is switched between draws.
 * The height comes from the text's font spacing plus padding. The width comes from the parent.
 */
package com.bridenix.androidlibrary.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 带百分比数字的进度条（0-100）：已完成部分、数字、未完成部分从左到右排列
 */
public class NumberProgressBar extends View {
    public int progress;
    public Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int reachedColor = Color.parseColor("#1AA0FF");
    public int unreachedColor = Color.parseColor("#DEDEDE");

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 12sp text size, converted to pixels, also sets the view's height through onMeasure.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, e.g. 130 becomes 100 and -5 becomes 0; invalidate then
        // asks for a redraw.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height wraps one line of text; resolveSize lets an exact height from the parent win.
        int height = (int) (mPaint.getFontSpacing() + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float gap = 4 * getResources().getDisplayMetrics().density;
        float textWidth = mPaint.measureText(text);
        float left = getPaddingLeft();
        // The bar width leaves room for the label and one gap on each side of it, so bar, label
        // and gaps together fill the padded width.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 2 * gap;
        float centerY = getHeight() / 2f;
        float barHeight = 2 * getResources().getDisplayMetrics().density;
        // For example, a width of 300px at progress 40 puts the reached end at left + 120.
        float reachedEnd = left + width * progress / 100f;
        mPaint.setColor(reachedColor);
        canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, mPaint);
        // The baseline is shifted by half of descent plus ascent, which centres the text
        // vertically on centerY.
        canvas.drawText(text, reachedEnd + gap, centerY - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        mPaint.setColor(unreachedColor);
        // The unreached part runs from just after the label's second gap to left + width +
        // textWidth + 2 * gap, which works out to getWidth() minus the right padding.
        canvas.drawRect(reachedEnd + textWidth + 2 * gap, centerY - barHeight / 2, left + width + textWidth + 2 * gap,
                centerY + barHeight / 2, mPaint);
    }
}
