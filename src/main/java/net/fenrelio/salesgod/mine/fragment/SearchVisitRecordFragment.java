/*
 * Pages through visit records from /member/visit/select into a refreshable list. initView reads
 * memberId, builds the adapter and loads page 0 at once. onReady then wires the refresh gestures
 * and two event-bus channels: a new search keyword reloads from page 0, and an edited record
 * replaces its row in place. loadData shares pageIndex, keyword and memberId with these paths and
 * sends only the filters that are set.
 */
package net.fenrelio.salesgod.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseFragment;
import net.fenrelio.salesgod.mine.adapter.VisitRecordAdapter;
import net.fenrelio.salesgod.network.bean.VisitRecordBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AutoDisposeConverter;
import unnamed.CollectionUtils;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;

/**
 * 拜访记录列表：自己的记录，或参数 "memberId" 指定的销售人员的记录（只读）。
 * 由 VisitRecordActivity 或 SearchActivity（VIVIT_RECORD）放入容器，所以在 initView 中加载。
 */
public class SearchVisitRecordFragment extends AppBaseFragment implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.smartrefreshlayout)
    public SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerView;

    public VisitRecordAdapter adapter;
    /**
     * Zero-based page number: 0 on refresh or a new keyword, raised before a load-more, and
     * lowered again after a failed load-more.
     */
    public int pageIndex;
    /**
     * The latest keyword from "serachKeywordRefresh". It is null until one arrives, and a
     * pull-to-refresh keeps it.
     */
    public String keyword;
    /**
     * Null for the member's own records.
     */
    public String memberId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_visit_record;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        if (getArguments() != null) {
            // Without arguments memberId stays null, which means the member's own records.
            memberId = getArguments().getString("memberId");
        }
        mSmartRefreshLayout.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new VisitRecordAdapter(activity, R.layout.item_visit_record, new ArrayList<>());
        // Another member's records are read-only: no edit/delete menu.
        adapter.setShowCompany(TextUtils.isEmpty(memberId));
        adapter.setEmptyViewEnabled(true);
        mRecyclerView.setAdapter(adapter);
        // The first page loads here with the loading indicator, before onReady attaches the
        // refresh listeners.
        loadData(true, true);
    }

    @Override
    public void onReady() {
        super.onReady();
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        // Tied to this fragment as lifecycle owner. Each keyword restarts at page 0 and replaces
        // the list.
        LiveEventBus.get("serachKeywordRefresh", String.class).observe(this, key -> {
            keyword = key;
            pageIndex = 0;
            loadData(true, true);
        });
        // SaveVisiRecordDialog posts the edited record.
        LiveEventBus.get("refreshVisitRecord", VisitRecordBean.class).observe(this, bean -> {
            // Matches by id and replaces only the first match; a record that is not on the loaded
            // pages is ignored.
            List<VisitRecordBean> records = adapter.getData();
            for (int i = 0; i < records.size(); i++) {
                if (TextUtils.equals(bean.getId(), records.get(i).getId())) {
                    records.set(i, bean);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 0;
        // Keeps the current keyword and memberId; only the page is reset.
        loadData(true, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageIndex++;
        loadData(false, false);
    }

    private void loadData(boolean isRefresh, boolean showLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        // Empty or null filters are left out. For example, keyword "abc" with no memberId at page
        // 0 sends pageIndex 0 and keyword "abc" and no memberId key, JSON-encoded and encrypted
        // into "request_data".
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(memberId)) {
            params.put("memberId", memberId);
        }
        RxHttp.postJson("/member/visit/select")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(params)))
                .asResponse(VisitRecordBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<VisitRecordBean>>(activity, showLoading) {
                    @Override
                    public void onSuccess(BaseResponse<VisitRecordBean> response) {
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        if (response.getPages() != null) {
                            List<VisitRecordBean> beans = GsonUtils.parseList(GsonUtils.toJson(response.getPages().getRows()), VisitRecordBean.class);
                            if (CollectionUtils.isNotEmpty(beans)) {
                                adapter.setData(beans, isRefresh);
                                // Load-more stays on only while fewer rows are shown than the
                                // server's total for this query.
                                mSmartRefreshLayout.setEnableLoadMore(adapter.getData().size() < response.getPages().getTotalRow());
                            } else {
                                // An empty first page clears rows left from an earlier keyword; an
                                // empty later page leaves the list as it is.
                                if (isRefresh) {
                                    adapter.clearData();
                                }
                                mSmartRefreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e, String msg) {
                        // Both indicators are finished because either gesture, or neither, may
                        // have started this call.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        // A failed load-more asks for the same page again next time.
                        if (!isRefresh) {
                            pageIndex--;
                        }
                        ToastUtils.show(msg);
                    }
                });
    }
}
