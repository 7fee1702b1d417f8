/*
 * Forces a relative layout to be square, with its side set by the width it is offered; children
 * are then measured inside that square.
 */
package com.bridenix.androidlibrary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 方形布局
 */

public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),//取默认宽度
                getDefaultSize(0, heightMeasureSpec));//取默认高度
        //宽度和高度一样，就是宽度
        int childWidthSize = getMeasuredWidth();//获取宽度
        // Both specs become EXACTLY at the measured width, so the height offered by the parent is
        // dropped: width EXACTLY 300 with height AT_MOST 800 measures 300 by 300.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);//设置测量模式为精确模式
        heightMeasureSpec = widthMeasureSpec;//宽度等于高度
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);//完成测量
    }

}
