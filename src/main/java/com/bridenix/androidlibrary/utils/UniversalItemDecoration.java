/*
 * Asks the subclass for one Decoration per adapter position. getItemOffsets reserves those insets
 * around the item. onDraw paints the inset area only for positions whose Decoration is a
 * ColorDecoration; a plain Decoration leaves empty space. mPaint is shared across all items and
 * recoloured before each painted one.
 */
package com.bridenix.androidlibrary.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用分割线：子类按位置返回每个条目四周的间距，ColorDecoration 还会用颜色填满间距
 */
public abstract class UniversalItemDecoration extends RecyclerView.ItemDecoration {
    public Paint mPaint = new Paint();

    /**
     * 返回 position 处条目的间距，null 表示没有
     */
    public abstract Decoration getDecoration(int position);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getDecoration can receive RecyclerView.NO_POSITION here, because the position is passed
        // on without a check.
        Decoration decoration = getDecoration(parent.getChildAdapterPosition(view));
        if (decoration != null) {
            // With a null decoration, outRect keeps the values it came in with.
            outRect.set(decoration.left, decoration.top, decoration.right, decoration.bottom);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Views with no adapter position, such as one being removed, get no colour.
            Decoration decoration = position == RecyclerView.NO_POSITION ? null : getDecoration(position);
            if (decoration instanceof ColorDecoration) {
                mPaint.setColor(((ColorDecoration) decoration).color);
                int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
                // The left and right strips span the item's height plus the top and bottom insets,
                // so they also cover the corners; the top and bottom strips cover only the item's
                // width. For example, left 10 and top 5 give a left strip from l-10 to l, and from
                // t-5 to b+bottom.
                c.drawRect(l - decoration.left, t - decoration.top, l, b + decoration.bottom, mPaint);
                c.drawRect(r, t - decoration.top, r + decoration.right, b + decoration.bottom, mPaint);
                c.drawRect(l, t - decoration.top, r, t, mPaint);
                c.drawRect(l, b, r, b + decoration.bottom, mPaint);
            }
        }
    }

    /**
     * 条目四周的间距（px）
     */
    public static abstract class Decoration {
        public int left, right, top, bottom;
    }

    /**
     * 用颜色填充的间距，color 为 0（透明）时只留空白
     */
    public static class ColorDecoration extends Decoration {
        public int color;
    }
}
