/*
 * Paged list of the sales persons bound to the member's company. initData calls loadCompany, which
 * stores the company and requests page 0. Pull-to-refresh resets pageIndex to 0 and load-more
 * advances it; requestPage sends pageIndex with the company id and feeds the rows to the adapter.
 * The "新增" title text opens the form screen. Events on "refreshBoundSalesPersonList" from that
 * form either reload from page 0 or replace one row in place.
 */
package net.fenrelio.salesgod.mine.activity.boundsaleperson;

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
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.mine.adapter.BoundSalesPersonAdapter;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.bean.MemberBean;
import net.fenrelio.salesgod.network.bean.SaleBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AppUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.KeyboardUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import unnamed.AutoDisposeConverter;
import unnamed.CryptoUtils;
import unnamed.CollectionUtils;

// 绑定销售人员
public class BoundSalesPersonActivity extends AppBaseActivity implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.smartrefreshlayout)
    public SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerView;

    /**
     * Zero-based page number sent to the server; requestPage reads it and the listeners set it.
     */
    public int pageIndex;

    public BoundSalesPersonAdapter adapter;

    /**
     * Set by loadCompany. requestPage dereferences it, so it must be loaded before any page
     * request.
     */
    public CompanyBean company;


    @Override
    public Object getLayoutId() {
        return R.layout.activity_bound_salesperson;
    }


    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleBackgroundColor(ContextCompat.getColor(activity, R.color.color_white));
        titleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.color_333333));
        titleBar.setRightTextColor(ContextCompat.getColor(activity, R.color.color_333333));
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        mSmartRefreshLayout.setEnableLoadMore(false);//默认没有加载更多
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {

            // A new decoration is returned for every position, so each row gets the same bottom
            // line.
            @Override
            public Decoration getDecoration(int position) {
                // 分割线颜色和 0.5dp 高度
                ColorDecoration decoration = new ColorDecoration();
                decoration.color = ContextCompat.getColor(activity, R.color.dividing_line_color);
                decoration.bottom = AppUtils.dpToPx(activity, 0.5f);
                return decoration;
            }
        });
        adapter = new BoundSalesPersonAdapter(activity, R.layout.item_bound_salesperson, new ArrayList<SaleBean>());
        adapter.setEmptyViewEnabled(true);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        titleBar.setLeftImage(R.drawable.icon_back_black);
        titleBar.setLeftText("绑定销售人员");
        titleBar.setRightText("新增");
        loadCompany();

    }


    @Override
    public void initListener() {
        super.initListener();
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
        titleBar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(AddOrModifySalePersonActivity.class);

            }
        });
        // Observation is bound to this activity's lifecycle. An empty id reloads the list from
        // page 0 with the dialog flag set. Otherwise the first row with the same id is replaced
        // and redrawn, and nothing changes when no row matches.
        LiveEventBus.get("refreshBoundSalesPersonList", SaleBean.class).observe(this, saleBean -> {
            if (TextUtils.isEmpty(saleBean.getId())) {
                pageIndex = 0;
                requestPage(true, true);
            } else {
                List<SaleBean> datas = adapter.getData();
                for (int i = 0; i < datas.size(); i++) {
                    if (TextUtils.equals(saleBean.getId(), datas.get(i).getId())) {
                        datas.set(i, saleBean);
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        });


    }


    /**
     * Restarts at page 0 with the dialog flag off.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 0;
        requestPage(true, false);
    }


    /**
     * Advances before the request, and onError steps it back: e.g. a failed request for page 2
     * leaves pageIndex at 1.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageIndex += 1;
        requestPage(false, false);
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        KeyboardUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.color_white), 0);
    }

    /**
     * Only a member with a company triggers the first page load, which is page 0 with the dialog
     * flag on. Otherwise a toast asks the user to claim a company and the list stays empty.
     */
    private void loadCompany() {

        RxHttp.postJson("/member/detail")
                .asResponse(MemberBean.class)

                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<MemberBean>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<MemberBean> result) {
                        MemberBean memberBean = result.getData();
                        if (memberBean != null && memberBean.getCompany() != null) {
                            company = memberBean.getCompany();
                            requestPage(true, true);
                        } else {
                            ToastUtils.show("你还未认领公司，请先去认领吧");
                        }

                    }

                    @Override
                    public void onError(Throwable e, String message) {
                        ToastUtils.show(message);
                    }

                });
    }

    /**
     * isPullRefresh is handed to adapter.setData and decides the rollback on error; isShowDialog
     * is passed to HttpObserver.
     */
    private void requestPage(final boolean isPullRefresh, boolean isShowDialog) {

        HashMap<String, Object> data = new HashMap<>();
        data.put("pageIndex", pageIndex);
        data.put("companyId", company.getId());

        // The page number and company id are serialized to JSON and encrypted into request_data,
        // in the same way as the form's save request.
        RxHttp.postJson("/company/sales/select")
                .add("request_data", CryptoUtils.encrypt("YOUR_REQUEST_KEY", GsonUtils.toJson(data) ))
                .asResponse(SaleBean.class).as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<SaleBean>>(activity, isShowDialog) {
                    @Override
                    public void onSuccess(BaseResponse<SaleBean> result) {
                        // Both indicators are stopped, whichever one started the request.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        BaseResponse<SaleBean>.PageBean<SaleBean> pages = result.getPages();

                        // A null pages object changes nothing besides the indicators.
                        if (pages != null) {
                            // The rows are written back to JSON and parsed as a SaleBean list so
                            // each element is a typed bean.
                            List<SaleBean> lists = GsonUtils.parseList(GsonUtils.toJson(pages.getRows()), SaleBean.class);

                            if (CollectionUtils.isNotEmpty(lists)) {
                                adapter.setData(lists, isPullRefresh);
                                // setEnableLoadMore(true) is passed only while the loaded count is below totalRow,
                                // e.g. 10 loaded of 25 gives true and 25 of 25 gives false.
                                if (adapter.getData().size() < pages.getTotalRow()) {
                                    mSmartRefreshLayout.setEnableLoadMore(true);
                                } else {
                                    mSmartRefreshLayout.setEnableLoadMore(false);
                                }
                            } else {
                                // An empty result on refresh calls adapter.clearData(). On load-more the
                                // rows already shown are left untouched.
                                if (isPullRefresh) {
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
                        if (!isPullRefresh) {
                            pageIndex -= 1;
                        }
                        ToastUtils.show(message);
                    }

                });
    }
}
