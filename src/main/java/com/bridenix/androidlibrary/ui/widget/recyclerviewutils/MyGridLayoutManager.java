/*
 * A GridLayoutManager whose vertical scrolling stays off until setScrollEnabled(true) is called;
 * setScrollEnabled returns the manager so it can be chained onto the constructor.
 */
package com.bridenix.androidlibrary.ui.widget.recyclerviewutils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 不能竖向滚动的网格布局，用于嵌在滚动视图里的网格（RecyclerView 显示全部条目）
 */
public class MyGridLayoutManager extends GridLayoutManager {
    public boolean isScrollEnabled = false;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MyGridLayoutManager setScrollEnabled(boolean enabled) {
        isScrollEnabled = enabled;
        return this;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold, so enabling scrolling never makes a horizontal grid scroll vertically.
        return isScrollEnabled && super.canScrollVertically();
    }
}
