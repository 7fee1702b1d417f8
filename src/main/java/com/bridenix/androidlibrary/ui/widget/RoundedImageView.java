/*
 * Clips an ImageView's drawing to a rounded rectangle before the image is drawn. Radii come from
 * attributes in the constructor or from setCornerRadii; both store them in radii, which is the
 * only value onDraw reads, while the separate corner fields are not used for drawing.
 */
package com.bridenix.androidlibrary.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bridenix.androidlibrary.R;

/**
 * 圆角图片
 */
@SuppressLint("AppCompatCustomView")
public class RoundedImageView extends ImageView {

    /**
     * 圆角半径,四角一样
     */
    public float radius;

    /**
     * 分别指定四个角圆角半径
     */
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;

    /**
     * Eight values, an x and y radius per corner; the three-argument constructor always builds it
     * and the others delegate to it, so onDraw never meets it null. Example: topLeft 8 and the
     * rest 0 gives {8,8,0,0,0,0,0,0}.
     */
    public float[] radii;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Corner radii are read from attributes into radii, which is what onDraw clips with;
     * setCornerRadii builds it again.
     */
    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedImageView);

        //圆角半径
        radius = typedArray.getDimension(R.styleable.RoundedImageView_imageRadius, 0);

        //分别指定四个角圆角半径
        topLeftRadius = typedArray.getDimension(R.styleable.RoundedImageView_imageRadiusLeftTop, 0);
        topRightRadius = typedArray.getDimension(R.styleable.RoundedImageView_imageRadiusRightTop, 0);
        bottomLeftRadius = typedArray.getDimension(R.styleable.RoundedImageView_imageRadiusLeftBottom, 0);
        bottomRightRadius = typedArray.getDimension(R.styleable.RoundedImageView_imageRadiusRightBottom, 0);

        // A positive shared radius overrides all four corner attributes; otherwise each corner
        // keeps its own value, 0 when unset, which leaves that corner square.
        if (radius > 0) {
            radii = new float[]{
                    radius, radius,
                    radius, radius,
                    radius, radius,
                    radius, radius,};
        } else {
            // Path的圆角顺序: 左上, 右上, 右下, 左下
            radii = new float[]{
                    topLeftRadius, topLeftRadius,
                    topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius,
                    bottomLeftRadius, bottomLeftRadius};
        }
        typedArray.recycle();
    }

    /**
     * 分别指定四个圆角半径
     */
    public void setCornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        // The radius field is neither changed nor consulted here, so a uniform radius from
        // attributes is replaced by these four values.
        topLeftRadius = topLeft;
        topRightRadius = topRight;
        bottomLeftRadius = bottomLeft;
        bottomRightRadius = bottomRight;
        radii = new float[]{
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius};
        // Requests a redraw so onDraw clips with the new array.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The clip is rebuilt from the current size on every draw, so it follows resizes; clipping
        // before super.onDraw keeps the image inside the rounded shape.
        Path path = new Path();
        int w = getWidth();
        int h = getHeight();
        path.addRoundRect(new RectF(0, 0, w, h), radii, Path.Direction.CW);
        canvas.clipPath(path);
        // 抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        super.onDraw(canvas);
    }
}
