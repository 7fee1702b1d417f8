/*
 * Shows the consume history as a paged list from /order/history/consume, with pull-to-refresh and
 * load-more provided by SmartRefreshLayout. initView builds the list and its adapter, onReady
 * wires the refresh gestures and a "DataFiltering" event that sets a date range, and lazyLoad
 * makes the first request. Every path ends in loadData, which reads the shared pageIndex, fromDate
 * and toDate fields, so callers set those before calling it. Each response is written into the
 * adapter and decides whether load-more stays enabled.
 */
package net.fenrelio.salesgod.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import java.util.Map;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseFragment;
import net.fenrelio.salesgod.mine.adapter.ConsumeAdapter;
import net.fenrelio.salesgod.network.bean.ConsumeBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AppUtils;
import unnamed.CollectionUtils;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.AutoDisposeConverter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ConsumeFragment extends AppBaseFragment implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.smartrefreshlayout)
    public SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerView;

    /**
     * Created in initView with an empty list. loadData's callbacks write pages into it and read
     * its size back to judge whether more rows remain.
     */
    public ConsumeAdapter adapter;

    /**
     * Zero-based page number sent with every request. Refresh and a filter change set it to 0,
     * load-more adds one before requesting, and onError takes that one back.
     */
    public int pageIndex;


    /**
     * Optional date bounds, set only by the DataFiltering event. A null or empty value leaves its
     * key out of the request.
     */
    public String fromDate;
    public String toDate;


    @Override
    public void lazyLoad() {
        // First fetch: a refresh of page 0, passing true as isBlockInput, where the pull gestures
        // pass false.
        super.lazyLoad();
        loadData(true, true);
    }

    @Override
    public void onReady() {
        super.onReady();
        // Both gestures call back into this fragment's onRefresh and onLoadMore.
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);


        //刷新监听
        LiveEventBus.get("DataFiltering", String[].class).observe(this, dates -> {
            // An empty array clears the filter. Any non-empty array is read as from at index 0 and
            // to at index 1, so senders must supply both entries.
            if (dates.length > 0) {
                fromDate = dates[0];
                toDate = dates[1];
            } else {
                fromDate = null;
                toDate = null;
            }
            // A new filter starts again from the first page and is loaded as a refresh.
            pageIndex = 0;
            loadData(true, true);
        });
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // Bounce and drag past the edges are off, and load-more starts disabled until onSuccess
        // finds the server holds more rows than the list.
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        mSmartRefreshLayout.setEnableLoadMore(false);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Every row gets the same decoration whatever its position: a 0.5dp line below it in
        // dividing_line_color.
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.color = ContextCompat.getColor(activity, R.color.dividing_line_color);
                decoration.bottom = AppUtils.dpToPx(activity, 0.5f);
                return decoration;
            }
        });

        adapter = new ConsumeAdapter(activity, R.layout.item_consume, new ArrayList<>());
        adapter.setEmptyViewEnabled(true);
        mRecyclerView.setAdapter(adapter);
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh always goes back to page 0.
        pageIndex = 0;
        loadData(true, false);

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advanced before the request is sent, so loadData asks for the next page.
        pageIndex++;
        loadData(false, false);
    }


    /**
     * Builds the request from the current page and filter and applies the reply. isRefresh marks a
     * first-page load for the adapter and the empty branch; isBlockInput is only handed to
     * HttpObserver.
     */
    private void loadData(boolean isRefresh, boolean isBlockInput) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        // TextUtils.isEmpty is true for both null and "", so a cleared filter sends no date keys
        // and the map holds only pageIndex.
        if (!TextUtils.isEmpty(fromDate)) {
            params.put("fromDate", fromDate);
        }
        if (!TextUtils.isEmpty(toDate)) {
            params.put("toDate", toDate);
        }

        // The map is turned into JSON and encrypted, and the result travels as the single
        // request_data field of the JSON POST body.
        String encrypt = CryptoUtils.encrypt("YOUR_REQUEST_DATA_KEY", GsonUtils.toJson(params));

        // The cast requires activity to be a LifecycleOwner. The request follows the activity's
        // lifecycle, not this fragment's.
        RxHttp.postJson("/order/history/consume")
                .add("request_data", encrypt)
                .asResponse(ConsumeBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<ConsumeBean>>(activity, isBlockInput) {
                    @Override
                    public void onSuccess(BaseResponse<ConsumeBean> response) {
                        // Both indicators are stopped on every success, since the same callback
                        // serves refresh and load-more.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        BaseResponse<ConsumeBean>.PageBean<ConsumeBean> pageBean = response.getPages();
                        // Without a page object, the list and the load-more setting stay as they
                        // were.
                        if (pageBean != null) {
                            // The rows are serialised back to JSON and parsed again to get a typed
                            // List<ConsumeBean>.
                            String json = GsonUtils.toJson(pageBean.getRows());
                            List<ConsumeBean> beans = GsonUtils.parseList(json, ConsumeBean.class);
                            if (CollectionUtils.isNotEmpty(beans)) {
                                // The check below compares the adapter's whole list with totalRow.
                                // Example: 25 rows in total at 10 per page gives 10, then 20 rows,
                                // so load-more stays on; page 2 brings the list to 25 and turns it
                                // off.
                                adapter.setData(beans, isRefresh);


                                //判断是否加载完成数据
                                if (adapter.getData().size() < pageBean.getTotalRow()) {
                                    mSmartRefreshLayout.setEnableLoadMore(true);
                                } else {
                                    mSmartRefreshLayout.setEnableLoadMore(false);
                                }

                            } else {

                                // An empty refresh drops the old rows so a filter with no matches
                                // shows nothing. An empty load-more keeps what is shown.
                                if (isRefresh) {
                                    adapter.clearData();
                                }

                                // An empty page means nothing further to load, whether refreshing
                                // or not.
                                mSmartRefreshLayout.setEnableLoadMore(false);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable throwable, String errorMsg) {
                        // Both indicators stop here too, so neither stays spinning after a
                        // failure.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        // A failed load-more asks for the same page again next time.
                        if (!isRefresh) {
                            pageIndex--;
                        }
                        // errorMsg comes from HttpObserver and is shown unchanged.
                        ToastUtils.show(errorMsg);
                    }
                });
    }


    @Override
    public int getLayoutId() {
        // The layout must contain views with the smartrefreshlayout and recyclerview ids bound to
        // the fields above.
        return R.layout.fragment_consume;
    }
}
