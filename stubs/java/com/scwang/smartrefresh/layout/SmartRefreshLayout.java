// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 包裹一个内容视图（通常是 RecyclerView）：内容在顶部时下拉触发刷新；
 * 启用加载时，内容滚动到底部（或在底部上拉）触发加载，直到 finishLoadMore 前只触发一次。
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    public OnRefreshListener mRefreshListener;
    public OnLoadMoreListener mLoadMoreListener;
    public boolean mEnableLoadMore = false;
    /** 本替身没有越界回弹/拖动效果，这两个开关只记录设置 */
    public boolean mEnableOverScrollBounce = true;
    public boolean mEnableOverScrollDrag = false;
    public boolean mRefreshing;
    public boolean mLoading;
    public View mContent;
    private float mDownY;
    private final int mTouchSlop;
    /** 内容被拉开这么多（px）才触发 */
    private final float mTriggerOffset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerOffset = 50 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        mContent = child;
        // RecyclerView / ScrollView report each scroll step here; dy > 0 means towards the end
        child.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            if (y - oldY > 0 && !v.canScrollVertically(1)) {
                loadMore();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mContent == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            return dy > mTouchSlop && !mRefreshing && !mContent.canScrollVertically(-1)
                    || dy < -mTouchSlop && mEnableLoadMore && !mLoading && !mContent.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mContent == null) {
            return false;
        }
        float offset = (ev.getY() - mDownY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mContent.setTranslationY(offset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mContent.setTranslationY(0);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= mTriggerOffset) {
                    refresh();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset <= -mTriggerOffset) {
                    loadMore();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void refresh() {
        if (!mRefreshing && mRefreshListener != null) {
            mRefreshing = true;
            mRefreshListener.onRefresh(this);
        }
    }

    private void loadMore() {
        if (mEnableLoadMore && !mLoading && mLoadMoreListener != null) {
            mLoading = true;
            mLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        // Only stores the listener, so load more stays off until setEnableLoadMore(true) is
        // called; the library's setter also switches load more on when it has not been set by
        // hand.
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Only clears the flag, because the content already snapped back to zero offset when the
        // finger lifted; the library also plays the header's closing animation here.
        mRefreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mLoading = false;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        mEnableOverScrollBounce = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
        return this;
    }
}
