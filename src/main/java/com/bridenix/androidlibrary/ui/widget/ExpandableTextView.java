/*
 * A TextView that starts limited to three lines with an ellipsis at the end, and switches between
 * that limit and no limit each time toggle is called; expandState records which limit is in force.
 */
package com.bridenix.androidlibrary.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可展开的文本：收起时最多显示 COLLAPSED_LINES 行，展开时显示全部，由调用方 toggle 切换
 */
public class ExpandableTextView extends AppCompatTextView {
    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;
    public static final int COLLAPSED_LINES = 3;
    /**
     * Starts collapsed, which matches the line limit the constructor sets.
     */
    public int expandState = STATE_SHRINK;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /** 当前状态：STATE_SHRINK 收起，STATE_EXPAND 展开 */
    public int getExpandState() {
        return expandState;
    }

    /** 在收起与展开之间切换 */
    public void toggle() {
        expandState = expandState == STATE_EXPAND ? STATE_SHRINK : STATE_EXPAND;
        // Integer.MAX_VALUE lifts the cap, so the END ellipsis set once in the constructor has
        // nothing to cut.
        setMaxLines(expandState == STATE_EXPAND ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
