// Stand-in for zhy FlowLayout (com.zhy.view.flowlayout.TagFlowLayout): the members this app calls.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标签布局：由 TagAdapter 提供每个标签的 View
 */
public class TagFlowLayout extends FlowLayout {
    public TagAdapter mTagAdapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.mTagFlowLayout = this;
        changeAdapter();
    }

    /**
     * 按 adapter 重建全部标签；没有布局参数的标签四周留 5dp
     */
    @SuppressWarnings("unchecked")
    public void changeAdapter() {
        removeAllViews();
        int margin = Math.round(5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            if (tagView.getLayoutParams() == null) {
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, margin, margin, margin);
                tagView.setLayoutParams(lp);
            }
            // Adds the adapter's view as it is; the library wraps each tag in a checkable
            // container and handles tag clicks and selection, none of which this stub offers.
            addView(tagView);
        }
    }
}
