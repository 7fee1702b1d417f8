/*
 * Shows browse statistics at the top and a paged list of visitors below. initData first fills the
 * labels from an empty BrowseStatisticsBean, then requests the statistics and the first list page.
 * Pull-to-refresh repeats both requests with pageIndex back at 0, while load-more fetches only the
 * next list page. List pages are parsed into BrowseCompanyBean rows and either appended or swapped
 * in, and load-more is allowed only while fewer rows than the server total are shown. Failed loads
 * show a toast, and a failed load-more also steps pageIndex back.
 */
package net.fenrelio.salesgod.mine.activity.browse;

import android.os.Bundle;
import android.widget.TextView;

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
import net.fenrelio.salesgod.mine.adapter.BrowseCompanyAdapter;
import net.fenrelio.salesgod.network.bean.BrowseCompanyBean;
import net.fenrelio.salesgod.network.bean.BrowseStatisticsBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AutoDisposeConverter;
import unnamed.CollectionUtils;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.KeyboardUtils;

/**
 * 浏览记录：谁看过我（或我的公司）的名片。上方是各类浏览次数（/browse/statistics），下方是访客列表（/browse/select）。
 */
public class BrowseRecordActivity extends AppBaseActivity implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.tv_total)
    public TextView mTvTotal;
    @BindView(R.id.tv_company_card)
    public TextView mTvCompanyCard;
    @BindView(R.id.tv_company_detail)
    public TextView mTvCompanyDetail;
    @BindView(R.id.tv_company_product)
    public TextView mTvCompanyProduct;
    @BindView(R.id.tv_navigation)
    public TextView mTvNavigation;
    @BindView(R.id.tv_call)
    public TextView mTvCall;
    @BindView(R.id.tv_visit)
    public TextView mTvVisit;
    @BindView(R.id.smartrefreshlayout)
    public SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerView;

    /**
     * Zero-based page of /browse/select, shared by onRefresh, onLoadMore and the error rollback in
     * requestPage.
     */
    public int pageIndex;
    public BrowseCompanyAdapter adapter;

    @Override
    public Object getLayoutId() {
        return R.layout.activity_browse_record;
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
        // Load-more starts off and is turned on only by a response that reports more rows than the
        // adapter holds.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new BrowseCompanyAdapter(activity, R.layout.item_browse_company, new ArrayList<>());
        adapter.setEmptyViewEnabled(true);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        titleBar.setLeftImage(R.drawable.icon_back_black);
        titleBar.setLeftText("浏览记录");
        // Draws the labels from a bean holding no server data before the request returns, so each
        // caption appears with whatever value the bean's getters give by default instead of the
        // layout's text.
        showStatistics(new BrowseStatisticsBean());
        loadStatistics();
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
        // The statistics are reloaded together with the list, so both halves reflect the same
        // refresh; load-more leaves them alone.
        loadStatistics();
        requestPage(true, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageIndex++;
        requestPage(false, false);
    }

    /**
     * Writes each count after its caption; it is called with the placeholder bean at start and
     * again with each statistics response.
     */
    private void showStatistics(BrowseStatisticsBean bean) {
        mTvTotal.setText("总浏览量：" + bean.getTotal());
        mTvCompanyCard.setText("名片：" + bean.getCompanycard());
        mTvCompanyDetail.setText("介绍：" + bean.getCompanydetail());
        mTvCompanyProduct.setText("产品：" + bean.getCompanyproduct());
        mTvNavigation.setText("导航：" + bean.getNavigation());
        mTvCall.setText("电话：" + bean.getCall());
        mTvVisit.setText("拜访：" + bean.getVisit());
    }

    private void loadStatistics() {
        RxHttp.postJson("/browse/statistics")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(new HashMap<String, Object>())))
                .asResponse(BrowseStatisticsBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<BrowseStatisticsBean>>(activity, false) {
                    @Override
                    public void onSuccess(BaseResponse<BrowseStatisticsBean> response) {
                        // A response without data leaves the previous counts on screen.
                        if (response.getData() != null) {
                            showStatistics(response.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    /**
     * Sends only pageIndex; isRefresh decides between replacing and appending rows and whether a
     * failure rolls the page back.
     */
    private void requestPage(boolean isRefresh, boolean showLoading) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        RxHttp.postJson("/browse/select")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(params)))
                .asResponse(BrowseCompanyBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<BrowseCompanyBean>>(activity, showLoading) {
                    @Override
                    public void onSuccess(BaseResponse<BrowseCompanyBean> result) {
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        // With no pages object in the response, the list and the load-more state
                        // stay as they were, and only the spinners are stopped.
                        if (result.getPages() != null) {
                            List<BrowseCompanyBean> lists = GsonUtils.parseList(GsonUtils.toJson(result.getPages().getRows()), BrowseCompanyBean.class);
                            if (CollectionUtils.isNotEmpty(lists)) {
                                adapter.setData(lists, isRefresh);
                                // Example, with 12 total rows and 10 rows per page: the first page
                                // leaves 10 shown and 10 < 12 keeps load-more on; the second page
                                // adds 2, 12 < 12 is false, and load-more turns off.
                                mSmartRefreshLayout.setEnableLoadMore(adapter.getData().size() < result.getPages().getTotalRow());
                            } else {
                                if (isRefresh) {
                                    adapter.clearData();
                                }
                                mSmartRefreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e, String message) {
                        // Both are finished so that whichever gesture started the request stops
                        // its spinner even when the request fails.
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
