/*
 * Searches the call history at /call/history/search and shows the results as a paged list with
 * pull-to-refresh and load-more. initView makes the first request once the adapter exists. A
 * search keyword event and pull-to-refresh start again from page 0, and load-more asks for the
 * next page. Every path sets the shared pageIndex field, then calls requestList. A separate event
 * updates the describe text of one row in place, matched by call id, without reloading the list.
 */
package net.fenrelio.salesgod.contacts.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseFragment;
import net.fenrelio.salesgod.contacts.adapter.CallLogAdapter;
import net.fenrelio.salesgod.network.bean.CallLogBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AppUtils;
import unnamed.AutoDisposeConverter;
import unnamed.CollectionUtils;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 *电话记录
 */
public class SearchCallLogFragment extends AppBaseFragment implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.smartrefreshlayout)
    public SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerView;

    /**
     * Created in initView. The setCallLogSign observer uses it directly, so initView must have run
     * before that event arrives.
     */
    public CallLogAdapter adapter;

    /**
     * Search text from the keyword event, kept for later refreshes and pages.
     */
    public String keyword;
    /**
     * Zero-based page number sent with each request. It starts at 0, and callers move it before
     * requestList runs.
     */
    public int pageIndex;

    /**
     * Lets the response callbacks in requestList reach the adapter field. Returns null before
     * initView.
     */
    public static CallLogAdapter getAdapter(SearchCallLogFragment fragment) {
        return fragment.adapter;
    }


    @Override
    public void onReady() {
        super.onReady();
        //刷新、加载更多监听和事件
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
        // A new search resets to page 0 and reloads with showDialog true, unlike pull-to-refresh.
        LiveEventBus.get("serachKeywordRefresh", String.class).observe(this, key -> {
            keyword = key;
            pageIndex = 0;
            requestList(true, true);
        });

        // Uses only the callId and describe of the event's bean. The first row with an equal
        // callId gets the new describe and is redrawn alone. No match, or an empty list, changes
        // nothing.
        LiveEventBus.get("setCallLogSign", CallLogBean.class).observe(this, bean -> {
            List<CallLogBean> callLogs = adapter.getData();
            if (CollectionUtils.isNotEmpty(callLogs)) {
                for (int j = 0; j < callLogs.size(); j++) {
                    // TextUtils.equals also matches two null ids.
                    if (TextUtils.equals(bean.getCallId(), callLogs.get(j).getCallId())) {
                        callLogs.get(j).setDescribe(bean.getDescribe());
                        // Only the changed position is redrawn, so the scroll position and the
                        // other rows stay as they are.
                        adapter.notifyItemChanged(j);
                        break;
                    }
                }
            }

        });
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        // Load-more stays off until a response shows the server holds more rows than the list.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Every row gets a 0.5dp bottom divider in dividing_line_color, whatever its position.
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.color = ContextCompat.getColor(activity, R.color.dividing_line_color);
                decoration.bottom = AppUtils.dpToPx(activity, 0.5f);
                return decoration;
            }
        });
        adapter = new CallLogAdapter(activity, R.layout.item_call_log, new ArrayList<>());
        adapter.setEmptyViewEnabled(true);
        mRecyclerView.setAdapter(adapter);
        // The first search runs here, after the adapter is set, with the current keyword, which is
        // null until a search event arrives.
        requestList(true, true);
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always restarts at page 0, so onError has nothing to undo for it.
        pageIndex = 0;
        requestList(true, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Moves forward before the request; onError moves it back if the request fails.
        pageIndex++;
        requestList(false, false);
    }

    private void requestList(boolean refresh, boolean showDialog) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("pageIndex", pageIndex);
        // The keyword is put even when null or empty. What the JSON then carries for it is up to
        // GsonUtils.
        hashMap.put("keyword", keyword);
        // The body carries only request_data, the encrypted JSON of the map. activity must be a
        // LifecycleOwner or the cast throws.
        RxHttp.postJson("/call/history/search")
                .add("request_data", CryptoUtils.encrypt("YOUR_16_CHAR_KEY", GsonUtils.toJson(hashMap)))
                .asResponse(CallLogBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity)).
                subscribe(new HttpObserver<BaseResponse<CallLogBean>>(activity, showDialog) {
                    @Override
                    public void onSuccess(BaseResponse<CallLogBean> response) {
                        // Both indicators are stopped because the callback does not know which
                        // gesture started the request.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        BaseResponse<CallLogBean>.PageBean<CallLogBean> pages = response.getPages();
                        // When the page block is null, the indicators stop but the rows and the
                        // load-more state stay unchanged.
                        if (pages != null) {
                            // The rows are written back to JSON and parsed as CallLogBean, so the
                            // list has that element type.
                            List<CallLogBean> callLogBeans = GsonUtils.parseList(GsonUtils.toJson(pages.getRows()), CallLogBean.class);
                            if (CollectionUtils.isNotEmpty(callLogBeans)) {
                                getAdapter(SearchCallLogFragment.this).setData(callLogBeans, refresh);
                                // After a refresh the list jumps to the top, so new results start
                                // in view. Load-more keeps the scroll position.
                                if (refresh) {
                                    mRecyclerView.scrollToPosition(0);
                                }
                                // Example: with totalRow 25, a list holding 20 rows keeps
                                // load-more on, and 25 rows turn it off.
                                if (getAdapter(SearchCallLogFragment.this).getData().size() < pages.getTotalRow()) {
                                    mSmartRefreshLayout.setEnableLoadMore(true);
                                } else {
                                    mSmartRefreshLayout.setEnableLoadMore(false);
                                }
                            } else {
                                // An empty first page clears the old results. An empty later page
                                // keeps them and only turns load-more off.
                                if (refresh) {
                                    getAdapter(SearchCallLogFragment.this).clearData();
                                }
                                mSmartRefreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e, String msg) {
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        // A failed load-more asks for the same page again next time.
                        if (!refresh) {
                            pageIndex--;
                        }
                        ToastUtils.show(msg);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_call_log;
    }
}
