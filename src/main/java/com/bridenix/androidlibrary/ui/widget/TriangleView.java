/*
 * Fills a solid triangle pointing up, down, left or right across the whole view. Color and
 * direction are read from styled attributes once in the constructor. onMeasure stores the size in
 * width and height, and onDraw uses them to rebuild the three-point path on every draw.
 */
package com.bridenix.androidlibrary.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bridenix.androidlibrary.R;

import unnamed.AppUtils;

/**
 * 三角View
 */

public class TriangleView extends View {

    /**
     * Values of the trv_direction attribute and of the direction field.
     */
    public static final int DIRECTION_UP = 0; // 向上的
    public static final int DIRECTION_DOWN = 1; // 向下的
    public static final int DIRECTION_RIGHT = 2; // 向右的
    public static final int DIRECTION_LEFT = 3; // 向左的
/**
 * A color resource id, resolved to a color in the constructor.
 */
public static final int DEFAULT_COLOR = android.R.color.holo_blue_dark;
    public Context context;
    public int color;
    public int direction;
    public Path path; // 路径
    public Paint paint;
    /**
     * Set by onMeasure and read by onDraw, so the path uses the last measured size.
     */
    public int width; // 宽
    public int height; // 高
    // 默认宽高--10dp
public static final int DEFAULT_SIZE_DP = 10;
    // 默认边缘
    public static final int DEFAULT_MARGIN = 6;
    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Runs first so that direction already holds DIRECTION_UP, the fallback read when
        // trv_direction is absent.
        initPaint();
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TriangleView, 0, 0);
        color = a.getColor(R.styleable.TriangleView_trv_color, ContextCompat.getColor(getContext(),DEFAULT_COLOR));
        direction = a.getInt(R.styleable.TriangleView_trv_direction, direction);
        a.recycle();
        // The color goes into the paint only here; later changes to the color field do not reach
        // the paint.
        paint.setColor(color);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true); // 防锯齿
        paint.setStyle(Paint.Style.FILL); // 填充
        path = new Path();
        direction = DIRECTION_UP; // 默认向上
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset(); // 清除上次绘制的路径
        // A direction outside these four leaves the path empty, so nothing is drawn.
        switch (direction) {
            case DIRECTION_DOWN: // 向下
                path.moveTo(0, 0); // (0,0)-起点
                path.lineTo(width / 2, height); // 底部中间
                path.lineTo(width, 0); // 顶部尽头
                break;
            case DIRECTION_RIGHT: // 向右，以View高线的一半为终点，横坐标为View宽坐标。
                //三点构成一个三角形
                path.moveTo(0, 0); // (0,0)-起点
                path.lineTo(0, height); // 左下角
                path.lineTo(width, height / 2); // 右侧中点
                break;
            case DIRECTION_LEFT:
                // Starts at the middle of the left edge and joins it to both right corners.
                path.moveTo(0, height / 2);
                path.lineTo(width, height);
                path.lineTo(width, 0);
                break;
            case DIRECTION_UP: // 向上
                path.moveTo(0, height);    // 此点为多边形的起点
                path.lineTo(width, height);
                path.lineTo(width / 2, 0);
                break;
        }
        // Closing adds the third side back to the start point before filling.
        path.close(); // 封闭
        canvas.drawPath(path, paint); // 画出闭合三角形
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only an exact nonzero size is kept. Any other spec falls back to 10 dp, converted by
        // AppUtils.dpToPx, so an exact 40 px width with wrap_content height gives a view 40 px
        // wide and 10 dp high.
        if (widthMode != MeasureSpec.EXACTLY || width == 0) {
            width = AppUtils.dpToPx(context, DEFAULT_SIZE_DP);
        }
        if (heightMode != MeasureSpec.EXACTLY || height == 0) {
            height = AppUtils.dpToPx(context, DEFAULT_SIZE_DP);
        }
        setMeasuredDimension(width, height);
    }
}
