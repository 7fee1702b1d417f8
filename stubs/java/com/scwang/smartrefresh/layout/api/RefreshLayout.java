// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout): the members this app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 刷新布局
 */
public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** 结束刷新 */
    RefreshLayout finishRefresh();

    /** 结束加载，之后才会再次触发加载 */
    RefreshLayout finishLoadMore();

    /** 是否启用上拉加载（滚动到底部时加载） */
    RefreshLayout setEnableLoadMore(boolean enabled);

    /** 是否启用越界回弹 */
    RefreshLayout setEnableOverScrollBounce(boolean enabled);

    /** 是否启用越界拖动（仿苹果效果） */
    RefreshLayout setEnableOverScrollDrag(boolean enabled);
}
