// Stand-in for com.bigkoo.convenientbanner.holder.CBViewHolderCreator (ConvenientBanner library).
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * 创建每页的 Holder，布局由 getLayoutId 给出。
 */
public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
