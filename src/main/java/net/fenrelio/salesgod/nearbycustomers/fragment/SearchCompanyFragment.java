/*
 * Shows company search results near App.location for the text held in keyword. Each load posts
 * pageIndex, keyword and the coordinates as encrypted JSON to /company/select, the same endpoint
 * as the nearby list, and fills a CompanyAdapter. Pull-to-refresh restarts at page 0, while
 * load-more raises pageIndex. A first load runs at the end of initView, before any keyword
 * arrives. Each event on the serachKeywordRefresh channel then replaces keyword and reloads from
 * page 0.
 */
package net.fenrelio.salesgod.nearbycustomers.fragment;

import android.os.Bundle;
import android.view.View;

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
import net.fenrelio.salesgod.common.base.App;
import net.fenrelio.salesgod.common.base.AppBaseFragment;
import net.fenrelio.salesgod.nearbycustomers.adapter.CompanyAdapter;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.GsonUtils;
import unnamed.AutoDisposeConverter;
import unnamed.HttpObserver;
import unnamed.CollectionUtils;
import unnamed.CryptoUtils;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.AppUtils;

/**
 * <pre>
 *     desc   : 搜索客户列表
 * </pre>
 */
public class SearchCompanyFragment extends AppBaseFragment implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.smartrefreshlayout)
    public SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerView;

    /**
     * Set only by the keyword event, so it is null for the load made at the end of initView.
     */
    public String keyword;
    /**
     * Page number sent with each request. It goes to 0 on a refresh or a new keyword, is raised by
     * onLoadMore and is lowered in onError when a load-more fails.
     */
    public int pageIndex;
    public CompanyAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_company;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarts at page 0 without a loading dialog, since the refresh header already shows
        // progress.
        pageIndex = 0;
        loadSearchResults(true, false);
    }

    @Override
    public void onReady() {
        super.onReady();
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);

        //监听搜索关键词
        LiveEventBus.get("serachKeywordRefresh", String.class).observe(this, keyword_ -> {
            // Unlike the nearby list, this listener reloads whether or not the fragment is
            // visible. It uses the loading indicator and discards the pages loaded for the old
            // keyword.
            this.keyword = keyword_;
            pageIndex = 0;
            loadSearchResults(true, true);
        });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        // Load-more starts disabled until a successful load shows that more rows remain.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                Decoration decoration = new ColorDecoration();
                // Only left, right and top are set, each to 10dp.
                decoration.left = (AppUtils.dpToPx(activity, 10.0F));
                decoration.right = (AppUtils.dpToPx(activity, 10.0F));
                decoration.top = (AppUtils.dpToPx(activity, 10.0F));
                return decoration;
            }
        }); //Item分隔线
        // The adapter starts on an empty list that loadSearchResults fills.
        adapter = new CompanyAdapter(activity, R.layout.item_company, new ArrayList<>());
        adapter.setEmptyViewEnabled(true);
        mRecyclerView.setAdapter(adapter);

        // This first load runs as soon as the views exist. With no location it only shows the
        // toast and finishes the indicators.
        loadSearchResults(true, true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // pageIndex is raised before the request. onError lowers it again if that page fails.
        pageIndex++;
        loadSearchResults(false, false);
    }

    /**
     * 搜索列表
     */
    private void loadSearchResults(boolean isRefresh, boolean showLoading) {
        // The coordinates below would dereference a null location, so the user is told, and finishRefresh()
        // and finishLoadMore() are still called as on the other exits.
        if (App.location == null) {
            ToastUtils.show("未获取到定位信息，请先退出，再重新打开应用");
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
            return;
        }
        // The JSON of this map is encrypted by CryptoUtils.encrypt and sent as the single
        // request_data field.
        HashMap map = new HashMap();
        map.put("pageIndex", pageIndex);
        map.put("keyword", keyword);
        map.put("longitude", App.location.getLongitude());
        map.put("latitude", App.location.getLatitude());

        // The cast needs the hosting activity to implement LifecycleOwner, or a ClassCastException
        // is thrown.
        RxHttp.postJson("/company/select")
                .add("request_data", CryptoUtils.encrypt("YOUR_16_BYTE_KEY", GsonUtils.toJson(map)))
                .asResponse(CompanyBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<CompanyBean>>(activity, showLoading) {
                    @Override
                    public void onSuccess(BaseResponse<CompanyBean> response) {
                        // Both indicators are finished whichever gesture started the request.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        BaseResponse<CompanyBean>.PageBean<CompanyBean> pageBean = response.getPages();
                        // A null page object leaves the rows and the load-more state untouched.
                        if (null != pageBean) {
                            List<CompanyBean> companyBeans = GsonUtils.parseList(GsonUtils.toJson(pageBean.getRows()), CompanyBean.class);
                            if (CollectionUtils.isNotEmpty(companyBeans)) {
                                // Unlike CompanyFragment, no rows are removed by id first; the new
                                // page goes straight to setData.
                                adapter.setData(companyBeans, isRefresh);
                                if (isRefresh) {
                                    // After a refresh the list jumps back to the first result, so
                                    // new results are not shown from an old scroll position.
                                    mRecyclerView.scrollToPosition(0);
                                }
                                // setEnableLoadMore(true) only while the adapter holds fewer rows than totalRow;
                                // for example, 40 rows against totalRow 40 gives false.
                                if (adapter.getData().size() < pageBean.getTotalRow()) {
                                    mSmartRefreshLayout.setEnableLoadMore(true);
                                } else {
                                    mSmartRefreshLayout.setEnableLoadMore(false);
                                }
                            } else {
                                // An empty page on refresh clears the old results. On load-more
                                // the held rows stay, and load-more is switched off.
                                if (isRefresh) {
                                    adapter.clearData();
                                }
                                //无更多数据
                                mSmartRefreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, String s) {
                        // Errors call finishRefresh() and finishLoadMore() just like success, then show the message s as a
                        // toast.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        // A failed load-more asks for the same page again next time.
                        if (!isRefresh) {
                            pageIndex--;
                        }
                        ToastUtils.show(s);
                    }
                });
    }
}
