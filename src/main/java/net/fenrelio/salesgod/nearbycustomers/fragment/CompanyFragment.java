/*
 * Shows a paged list of companies around the location held in App.location, filtered by the "flag"
 * argument kept in collected. Each load posts pageIndex, collected and the coordinates as
 * encrypted JSON to /company/select and merges the returned rows into the CompanyAdapter built in
 * initView. Pull-to-refresh resets pageIndex to 0, while load-more increments it. The first load
 * comes from lazyLoad. Later reloads come from the refresh layout and from two LiveEventBus
 * channels, one for a new location and one after a company is collected.
 */
package net.fenrelio.salesgod.nearbycustomers.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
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
 *     desc   : 附近客户-公司列表
 * </pre>
 */
public class CompanyFragment extends AppBaseFragment implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Filled by CompanyFragment_ViewBinding from the inflated layout; it is null again after
     * unbind.
     */
    @BindView(R.id.smartrefreshlayout)
    public SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerView;

    /**
     * Copied from the "flag" argument in lazyLoad and sent unchanged as the collected request
     * field; it stays 0 when the fragment has no arguments.
     */
    public int collected;
    /**
     * Page number sent with each request. It is set to 0 by every refresh path, raised by
     * onLoadMore and lowered again in onError when a load-more fails.
     */
    public int pageIndex;
    /**
     * Built once in initView; every success callback reads and writes its rows.
     */
    public CompanyAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_company;
    }

    @Override
    public void lazyLoad() {
        // The first load needs arguments, a known location and a visible fragment. Without all
        // three the list stays empty until a location event or a pull-to-refresh, and pageIndex is
        // still at its initial 0 here.
        super.lazyLoad();
        Bundle bundle = getArguments();
        if (bundle != null) {
            collected = bundle.getInt("flag");
            if (App.location != null && getUserVisibleHint()) {
                loadCompanies(true, true);
            }
        }
    }

    @Override
    public void onReady() {
        super.onReady();
        // The fragment itself handles both gestures, through onRefresh and onLoadMore below.
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);

        //监听位置
        LiveEventBus.get("currentLocation", AMapLocation.class).observe(this, aMapLocation -> {
            // Location events reload only while the fragment is visible, so hidden instances make
            // no request; the reload restarts at page 0 with the loading indicator.
            if (getUserVisibleHint()) {
                pageIndex = 0;
                loadCompanies(true, true);
            }
        });
        //收藏公司后刷新已加载过的列表
        LiveEventBus.get("addCompanyContacts", String.class).observe(this, s -> {
            // The inherited firstLoad flag holds this back until the fragment has loaded once. The
            // reload then runs quietly, without the loading indicator.
            if (!firstLoad) {
                pageIndex = 0;
                loadCompanies(true, false);
            }
        });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        // Load-more starts disabled; only a successful load that finds more rows than are held
        // turns it on.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                Decoration decoration = new ColorDecoration();
                // Only left, right and bottom are set, each to 10dp.
                decoration.left = (AppUtils.dpToPx(activity, 10.0F));
                decoration.right = (AppUtils.dpToPx(activity, 10.0F));
                decoration.bottom = (AppUtils.dpToPx(activity, 10.0F));
                return decoration;
            }
        }); //Item分隔线
        // The adapter starts on an empty list that loadCompanies fills.
        adapter = new CompanyAdapter(activity, R.layout.item_company, new ArrayList<>());
        adapter.setEmptyViewEnabled(true);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarts at page 0 without a loading dialog, since the refresh header is already showing
        // progress.
        pageIndex = 0;
        loadCompanies(true,false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // pageIndex is raised before the request so the next page is asked for. If page 2 fails,
        // onError leaves pageIndex at 1.
        pageIndex++;
        loadCompanies(false,false);
    }

    /**
     * 公司列表
     */
    private void loadCompanies(boolean isRefresh,boolean showLoading) {
        // The coordinates below would dereference a null location, so the user is told, and finishRefresh()
        // and finishLoadMore() are still called as on every other exit.
        if (App.location == null) {
            ToastUtils.show("未获取到定位信息，请先退出，再重新打开应用");
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
            return;
        }

        // A raw HashMap is turned into JSON by GsonUtils. CryptoUtils.encrypt then encrypts that
        // string, which goes out as the only request_data field.
        HashMap map = new HashMap();
        map.put("pageIndex", pageIndex);
        map.put("collected", collected);
        map.put("longitude", App.location.getLongitude());
        map.put("latitude", App.location.getLatitude());

        // The cast needs the hosting activity to implement LifecycleOwner, or a ClassCastException
        // is thrown before the request is sent.
        RxHttp.postJson("/company/select")
                .add("request_data", CryptoUtils.encrypt("YOUR_16_BYTE_KEY", GsonUtils.toJson(map)))
                .asResponse(CompanyBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<CompanyBean>>(activity,showLoading)  {
                    @Override
                    public void onSuccess(BaseResponse<CompanyBean> response) {
                        // Both indicators are finished whichever gesture started the request.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        BaseResponse<CompanyBean>.PageBean<CompanyBean> pageBean = response.getPages();
                        // A null page object leaves both the rows and the load-more state as they
                        // were.
                        if (null != pageBean) {
                            // The rows make a round trip through JSON to become a typed
                            // CompanyBean list.
                            List<CompanyBean> companyBeans = GsonUtils.parseList(GsonUtils.toJson(pageBean.getRows()), CompanyBean.class);
                            if (CollectionUtils.isNotEmpty(companyBeans)) {
                                List<CompanyBean> list=adapter.getData();
                                //新数据和旧数据去重
                                if(CollectionUtils.isNotEmpty(list)){
                                    // Any held row whose id matches a row in the new page is
                                    // removed and the adapter is notified, so the company is not
                                    // shown twice. TextUtils.equals also counts two null ids as
                                    // equal.
                                    for (int i = 0; i < companyBeans.size(); i++) {
                                        for (int j = 0; j <list.size(); j++) {
                                            if (TextUtils.equals(list.get(j).getId(), companyBeans.get(i).getId())) {
                                                list.remove(j);
                                                adapter.notifyItemRemoved(j);
                                                adapter.notifyItemRangeChanged(j, list.size()-j);
                                            }
                                        }
                                    }
                                }
                                // isRefresh is passed on so that setData can tell a refresh from a
                                // load-more.
                                adapter.setData(companyBeans,isRefresh);
                                // setEnableLoadMore(true) only while fewer rows are held than totalRow; for
                                // example, 20 rows against totalRow 45 gives true, and 45 of 45
                                // gives false.
                                if(list.size()<pageBean.getTotalRow()){
                                    mSmartRefreshLayout.setEnableLoadMore(true);
                                }else{
                                    mSmartRefreshLayout.setEnableLoadMore(false);
                                }
                            } else {
                                // An empty page on refresh clears the stale rows. On load-more the
                                // held rows stay, and load-more is switched off.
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
