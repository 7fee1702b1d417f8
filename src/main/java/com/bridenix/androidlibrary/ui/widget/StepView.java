/*
 * Draws a row of numbered step circles, each over a centered label, with lines joining neighbors,
 * and marks every step up to the current one as selected. The constructor reads colors and sizes
 * from styled attributes. setSteps fills the label list and resets the current step, and
 * setCurrentStep clamps it and redraws. onDraw splits the content width into one equal column per
 * step, draws each step through drawStep, then the lines. Unless the height is exact, onMeasure
 * asks for room for one circle, the padding and one line of label text.
 */
package com.bridenix.androidlibrary.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bridenix.androidlibrary.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StepView extends View {

    public static final int FIRST_STEP = 1;
    public final List<String> steps = new ArrayList<>();
    public TextPaint textPaint;
    public Paint paint;
    public int drawablePadding;
    public int textDefaultColor;
    public int textSelectedColor;
    public int circleColor;
    public int selectedColor;
    public int bottomTextColor;
    public int fillRadius;
    public int strokeWidth;
    /**
     * 1-based; it is 0 only when the list is empty, because setCurrentStep clamps it to the list
     * size.
     */
    public int currentStep = FIRST_STEP;
    public int lineWidth;
    /**
     * When true, labels take the selected or default color along with their step; when false all
     * labels use bottomTextColor.
     */
    public boolean followChange;

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes the layout leaves unset come from the R.style.StepView default style; the
        // zero fallbacks apply only if that style lacks them too.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StepView, 0, R.style.StepView);

        circleColor = a.getColor(R.styleable.StepView_svCircleColor, 0);
        selectedColor = a.getColor(R.styleable.StepView_svSelectedColor, 0);
        fillRadius = a.getDimensionPixelSize(R.styleable.StepView_svFillRadius, 0);
        strokeWidth = a.getDimensionPixelSize(R.styleable.StepView_svStrokeWidth, 0);
        textDefaultColor = a.getColor(R.styleable.StepView_svTextDefaultColor, 0);
        textSelectedColor = a.getColor(R.styleable.StepView_svTextSelectedColor, 0);
        lineWidth = a.getDimensionPixelSize(R.styleable.StepView_svLineWidth, 0);
        bottomTextColor = a.getColor(R.styleable.StepView_svBottomTextColor, 0);
        followChange = a.getBoolean(R.styleable.StepView_svIsFollowChange, true);
        drawablePadding = a.getDimensionPixelSize(R.styleable.StepView_svDrawablePadding, 0);
        int textSize = a.getDimensionPixelSize(R.styleable.StepView_svTextSize, 0);

        a.recycle();

        //开启抗锯齿、抖动
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // This paint draws circles, numbers and lines, changing style, color and stroke on each
        // call; textPaint draws only the labels.
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setFakeBoldText(false);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        if (isInEditMode()) {
            setSteps(Arrays.asList("Step 1", "Step 2", "Step 3"));
        }
    }

    /**
     * 设置当前步骤，从1开始
     *
     * @param step 1–N，超出范围时取边界值
     */
    public void setCurrentStep(int step) {
        // With an empty list the step becomes 0: a request of 1 is not below FIRST_STEP, so the
        // second test sets it to the size, which is 0.
        if (step < FIRST_STEP) step = FIRST_STEP;
        else if (step > steps.size()) step = steps.size();
        currentStep = step;
        invalidate();
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public int getStepCount() {
        return steps.size();
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int stepCount = steps.size();
        // There is nothing to draw with no steps, and the column width below would divide by zero.
        if (stepCount == 0) return;
        final int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final float fontAscent = paint.ascent();
        final float fontDescent = paint.descent();
        final int textHeight = (int) Math.ceil(fontDescent - fontAscent);
        // Offset from the circle center to the text baseline that centers the digits vertically:
        // ascent -30 and descent 8 give -(-22)/2 = 11, so the baseline sits 11 px below the
        // center.
        final int halfFontHeight = -(int) (fontAscent + fontDescent) / 2;
        // Outer radius of a circle; centerY adds the top padding to give the circle center's y.
        final int outerRadius = fillRadius + strokeWidth;
        final int centerY = fillRadius + strokeWidth + getPaddingTop();
        final int gap = contentWidth / stepCount;

        for (int i = 1; i <= stepCount; i++) {
            // Step i is centered in column i: content width 300 with 3 steps gives gap 100 and
            // centers at 50, 150 and 250, plus the left padding.
            drawStep(canvas, i, halfFontHeight, textHeight, outerRadius, gap * i - gap / 2 + getPaddingLeft(), centerY);
        }

        // Each line runs from one circle's outer edge to the next, across the column boundary
        // gap*i; with gap 100 and outerRadius 20 the first line spans 70 to 130.
        final int leftRightGap = gap / 2 - outerRadius;

        for (int i = 1; i < stepCount; i++) {
            final int cx = gap * i;
            drawConnectingLine(canvas, cx - leftRightGap + getPaddingLeft(), cx + leftRightGap + getPaddingLeft(), centerY);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        final int desiredHeight;
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
            default:
                // For EXACTLY the offered size is used as is.
                desiredHeight = heightSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                // 取可用高度与绘制圆圈、间距和底部文字所需高度中的较小值; UNSPECIFIED offers no bound
                final int textHeight = (int) Math.ceil(textPaint.descent() - textPaint.ascent());
                // Example: padding 0, fillRadius 16, strokeWidth 2, drawablePadding 8 and text
                // height 20 give 36 + 8 + 20 = 64 px, capped by the AT_MOST size.
                desiredHeight = Math.min(heightMode == MeasureSpec.AT_MOST ? heightSize : Integer.MAX_VALUE, getPaddingTop() + getPaddingBottom() + (fillRadius + strokeWidth) * 2 + drawablePadding + textHeight);
                break;
        }
        setMeasuredDimension(widthSize, desiredHeight);
    }

    public void setSteps(@Nullable final List<String> steps) {
        this.steps.clear();
        if (steps != null) this.steps.addAll(steps);
        setCurrentStep(FIRST_STEP);
    }

    private void drawStep(@NonNull final Canvas canvas, final int number, final int halfFontHeight, final int textHeight, final int outerRadius, final int cx, final int cy) {
        final String label = steps.get(number - 1);
        final boolean isCompleted = number <= currentStep;

        if (isCompleted) {
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(circleColor);
            // The stroke is centered on fillRadius + strokeWidth/2, so it covers the ring out to
            // outerRadius, the same size as the filled circle of a pending step.
            canvas.drawCircle(cx, cy, (fillRadius + strokeWidth / 2), paint);
            paint.setColor(selectedColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, fillRadius, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circleColor);
            canvas.drawCircle(cx, cy, outerRadius, paint);
        }
        paint.setFakeBoldText(true);
        paint.setColor(isCompleted ? textSelectedColor : textDefaultColor);
        canvas.drawText(String.valueOf(number), cx, (cy + halfFontHeight), paint);
        if (followChange) {
            textPaint.setColor(isCompleted ? selectedColor : textDefaultColor);
        } else {
            textPaint.setColor(bottomTextColor);
        }
        // The label width is one column, so a long label wraps within its own step's column.
        final int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final StaticLayout staticLayout = new StaticLayout(
                label,
                textPaint,
                contentWidth / steps.size(),
                Layout.Alignment.ALIGN_CENTER,
                1.0f,
                1.0f,
                false);
        canvas.save();
        // Moves the origin to the column's left edge, below the circle by drawablePadding plus
        // half a text height; save and restore keep this translation out of the next step.
        canvas.translate(cx - contentWidth / steps.size() / 2, cy + outerRadius + drawablePadding + textHeight / 2);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    private void drawConnectingLine(@NonNull final Canvas canvas, final int startX, final int stopX, final int cy) {
        paint.setColor(circleColor);
        paint.setStrokeWidth(lineWidth);
        canvas.drawLine(startX, cy, stopX, cy, paint);
    }

}
