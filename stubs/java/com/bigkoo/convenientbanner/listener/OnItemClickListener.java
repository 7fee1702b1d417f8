// Stand-in for com.bigkoo.convenientbanner.listener.OnItemClickListener (ConvenientBanner library).
package com.bigkoo.convenientbanner.listener;

/**
 * 点击某一页
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
