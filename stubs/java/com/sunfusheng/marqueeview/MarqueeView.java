// Stand-in for com.sunfusheng.marqueeview.MarqueeView (MarqueeView library): a ViewFlipper cycling one-line notices.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import net.fenrelio.salesgod.R;

import java.util.Collections;
import java.util.List;

/**
 * 跑马灯：一行一条，每 3 秒用进出动画切到下一条；点击回调当前条的位置和 TextView。
 */
public class MarqueeView extends ViewFlipper {

    public OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 显示一条文字（使用默认动画）
     */
    public void startWithText(String notice) {
        // Shows the whole notice as one ellipsized line, whereas the library splits a notice too
        // long for the view's width into several pieces and flips through them.
        startWithList(Collections.singletonList(notice), R.anim.anim_bottom_in, R.anim.anim_top_out);
    }

    /**
     * 依次滚动显示列表中的文字
     */
    public void startWithList(List<? extends CharSequence> notices, int inAnimResId, int outAnimResId) {
        stopFlipping();
        removeAllViews();
        setInAnimation(getContext(), inAnimResId);
        setOutAnimation(getContext(), outAnimResId);
        for (int i = 0; i < notices.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(notices.get(i));
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            final int position = i;
            textView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, (TextView) v);
                }
            });
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (notices.size() > 1) {
            startFlipping();
        }
    }
}
