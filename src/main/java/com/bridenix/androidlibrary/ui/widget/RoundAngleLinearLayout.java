/*
 * Draws the layout's children into an offscreen layer, then erases a wedge from each corner whose
 * radius is positive, so the children appear with rounded corners. The four radii come from the
 * RoundAngleFrameLayout attributes, with a shared radius as each corner's fallback; without
 * attributes all stay 0 and nothing is erased. dispatchDraw fixes the order: save layer, draw
 * children, cut corners, restore.
 */
package com.bridenix.androidlibrary.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bridenix.androidlibrary.R;

public class RoundAngleLinearLayout extends LinearLayout {

    /**
     * Radii in pixels; 0 or less skips that corner. These are public fields, so changing one only
     * shows after something requests a redraw.
     */
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;

    /**
     * DST_OUT keeps destination pixels scaled by one minus the source alpha, so the opaque fill
     * clears them fully and its colour never appears.
     */
    public Paint cornerPaint;
    public Paint layerPaint;

    public RoundAngleLinearLayout(Context context) {
        this(context, null);
    }

    public RoundAngleLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);
            // Shared radius, the default for any corner attribute left unset; radius 12 with only
            // topLeftRadius 4 gives 4, 12, 12, 12.
            float radius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_radius, 0);
            topLeftRadius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_topLeftRadius, radius);
            topRightRadius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_topRightRadius, radius);
            bottomLeftRadius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_bottomLeftRadius, radius);
            bottomRightRadius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_bottomRightRadius, radius);
            typedArray.recycle();
        }

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The layer confines DST_OUT to what this view draws below; on the plain canvas it would
        // also clear what the parent had already drawn there.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore();
    }

    // 实现左上角镂空效果代码
    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            // With r = 10 the outline runs (0,10), (0,0), (10,0), then the arc on the 20x20 square
            // goes from -90 degrees back 90 degrees to (0,10), leaving the 10x10 corner square
            // minus the quarter circle.
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2),-90,-90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    // 实现右上角镂空效果代码
    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            // The arc starts at 0 degrees, the point (width, r), and sweeps 90 degrees
            // counter-clockwise to (width - r, 0), closing the top-right wedge.
            path.arcTo(new RectF(width - topRightRadius * 2, 0, width,topRightRadius * 2),0,-90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    // 实现左下角镂空效果代码
    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            // The arc starts at 90 degrees, the point (r, height), and sweeps clockwise to (0,
            // height - r).
            path.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height),90,90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    // 实现右下角镂空效果代码
    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            // The arc sweeps clockwise from (width, height - r) to (width - r, height).
            path.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height),0,90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

}
