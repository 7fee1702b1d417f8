// Stand-in for com.bigkoo.convenientbanner.holder.Holder (ConvenientBanner library): one page of the banner.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * 一页的视图持有者：构造时 initView 找控件，updateUI 填数据。
 */
public abstract class Holder<T> {

    public final View itemView;

    public Holder(View itemView) {
        this.itemView = itemView;
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
