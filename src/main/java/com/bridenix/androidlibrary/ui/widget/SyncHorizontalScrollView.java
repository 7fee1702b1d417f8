/*
 * Mirrors each scroll of this horizontal scroll view onto a partner set through setOtherHsv, so
 * two views linked to each other move together.
 */
package com.bridenix.androidlibrary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class SyncHorizontalScrollView extends HorizontalScrollView {
    public SyncHorizontalScrollView otherHsv;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The self check stops a view from scrolling itself; between two partners the echo ends
        // because scrolling to the position already held raises no further change.
        if (otherHsv != null && otherHsv != this) {
            otherHsv.scrollTo(l, t);
        }
    }

    public void setOtherHsv(SyncHorizontalScrollView otherHsv) {
        this.otherHsv = otherHsv;
    }
}
