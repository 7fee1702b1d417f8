/*
 * Lists, page by page, the browse records of one visitor passed in as the extra browseCompanyBean.
 * The first page loads in initData with a loading indicator. Pull-to-refresh resets pageIndex to 0
 * and reloads, while load-more increments it and appends. Each response is turned into
 * BrowseTypeBean rows, and load-more stays on only while the adapter holds fewer rows than the
 * server's total. The shared pageIndex is stepped back when a load-more fails.
 */
package net.fenrelio.salesgod.mine.activity.browse;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.mine.adapter.BrowseDetailAdapter;
import net.fenrelio.salesgod.network.bean.BrowseCompanyBean;
import net.fenrelio.salesgod.network.bean.BrowseTypeBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AutoDisposeConverter;
import unnamed.CollectionUtils;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.KeyboardUtils;

/**
 * 一位访客（extra "browseCompanyBean"）的浏览明细，按时间列出（/browse/detail）。
 */
public class BrowseDetailActivity extends AppBaseActivity implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.smartrefreshlayout)
    public SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerView;

    /**
     * Zero-based page number sent with every request; onRefresh and onLoadMore set it before they
     * call requestPage.
     */
    public int pageIndex;
    public BrowseDetailAdapter adapter;
    public BrowseCompanyBean browseCompanyBean;

    @Override
    public Object getLayoutId() {
        return R.layout.activity_browse_detail;
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        KeyboardUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.color_white), 0);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleBackgroundColor(ContextCompat.getColor(activity, R.color.color_white));
        titleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.color_333333));
        // Load-more is off until a response shows that more rows remain, so an empty or
        // single-page list never offers it.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new BrowseDetailAdapter(activity, R.layout.item_browse_detail, new ArrayList<>());
        adapter.setEmptyViewEnabled(true);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        // The title and every request read this bean, so the screen needs the extra to be present
        // when it starts.
        browseCompanyBean = (BrowseCompanyBean) getIntent().getSerializableExtra("browseCompanyBean");
        titleBar.setLeftImage(R.drawable.icon_back_black);
        titleBar.setLeftText(browseCompanyBean.getTargetName());
        requestPage(true, true);
    }

    @Override
    public void initListener() {
        super.initListener();
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 0;
        requestPage(true, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageIndex++;
        requestPage(false, false);
    }

    /**
     * isRefresh decides whether the adapter replaces or appends rows and whether a failure steps
     * pageIndex back; showLoading is passed on to HttpObserver.
     */
    private void requestPage(boolean isRefresh, boolean showLoading) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("targetId", browseCompanyBean.getTargetId());
        params.put("targetType", browseCompanyBean.getTargetType());
        RxHttp.postJson("/browse/detail")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(params)))
                .asResponse(BrowseTypeBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<BrowseTypeBean>>(activity, showLoading) {
                    @Override
                    public void onSuccess(BaseResponse<BrowseTypeBean> result) {
                        // Both are finished on every result, because either gesture may have
                        // started this request.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        if (result.getPages() != null) {
                            // The rows arrive untyped, so they are written to JSON and read back
                            // as BrowseTypeBean objects.
                            List<BrowseTypeBean> lists = GsonUtils.parseList(GsonUtils.toJson(result.getPages().getRows()), BrowseTypeBean.class);
                            if (CollectionUtils.isNotEmpty(lists)) {
                                adapter.setData(lists, isRefresh);
                                // Example, if each page holds 10 rows and totalRow is 25: after
                                // one page 10 < 25 and after two pages 20 < 25, so load-more stays
                                // on; after the third page 25 < 25 is false and it turns off.
                                mSmartRefreshLayout.setEnableLoadMore(adapter.getData().size() < result.getPages().getTotalRow());
                            } else {
                                // An empty refresh clears the old rows so the list ends empty,
                                // while an empty load-more keeps what is already shown.
                                if (isRefresh) {
                                    adapter.clearData();
                                }
                                mSmartRefreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e, String message) {
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        // A failed load-more asks for the same page again next time.
                        if (!isRefresh) {
                            pageIndex--;
                        }
                        ToastUtils.show(message);
                    }
                });
    }
}
