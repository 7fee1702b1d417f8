/*
 * Shows the sales staff of the signed-in member's company in a refreshable list. On start,
 * loadCompany asks /member/detail for the member and keeps its company. Only then does it call
 * requestPage for page 0; if there is no company the user gets a toast and the list stays empty.
 * requestPage sends the page number and company id to /company/sales/select, JSON-encoded and
 * encrypted into "request_data". Its callbacks fill the adapter and decide whether load-more stays
 * on. Pull-to-refresh and load-more both go through requestPage and share pageIndex and company.
 */
package net.fenrelio.salesgod.mine.activity.visitrecord;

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
import net.fenrelio.salesgod.mine.adapter.CompanyVisitRecordAdapter;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.bean.MemberBean;
import net.fenrelio.salesgod.network.bean.SaleBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AutoDisposeConverter;
import unnamed.CollectionUtils;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.KeyboardUtils;

/**
 * 公司的拜访记录：列出公司的销售人员（/company/sales/select），点一行打开该人员的 VisitRecordActivity。
 */
public class CompanyVisitRecordActivity extends AppBaseActivity implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.smartrefreshlayout)
    public SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerView;

    /**
     * Zero-based page number sent to the server. It is reset to 0 on refresh, raised by one before
     * a load-more and lowered again when that load-more fails.
     */
    public int pageIndex;
    public CompanyVisitRecordAdapter adapter;
    /**
     * Set only when /member/detail returns a member with a company; until then requestPage sends
     * nothing.
     */
    public CompanyBean company;

    @Override
    public Object getLayoutId() {
        return R.layout.activity_company_visit_record;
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
        // Load-more stays off until a successful response shows that fewer rows are shown than the
        // server's total.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Starts with an empty list; the adapter must exist before requestPage's callbacks call
        // setData or clearData on it.
        adapter = new CompanyVisitRecordAdapter(activity, R.layout.item_company_visit_record, new ArrayList<>());
        adapter.setEmptyViewEnabled(true);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        titleBar.setLeftImage(R.drawable.icon_back_black);
        titleBar.setLeftText("拜访记录");
        // The first page depends on the member's company, so it is requested from loadCompany's
        // success callback rather than here.
        loadCompany();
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
        // showLoading is false because the pull gesture's refresh header already shows progress.
        requestPage(true, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Raised before the request so requestPage asks for the next page; onError lowers it
        // again.
        pageIndex++;
        requestPage(false, false);
    }

    /**
     * The sales list needs the member's company id.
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
                            // The first page goes out with the loading indicator, and isRefresh is
                            // true so the adapter treats it as the start of the list.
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
     * isRefresh tells whether the answer starts the list (page 0) or follows it, and showLoading
     * is handed to HttpObserver. Both callbacks finish the refresh and load-more indicators,
     * whichever gesture started the call.
     */
    private void requestPage(boolean isRefresh, boolean showLoading) {
        // A refresh pulled before the company is known stays open until finished, so it is closed
        // here and nothing is sent.
        if (company == null) {
            mSmartRefreshLayout.finishRefresh();
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("pageIndex", pageIndex);
        data.put("companyId", company.getId());
        RxHttp.postJson("/company/sales/select")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(data)))
                .asResponse(SaleBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<SaleBean>>(activity, showLoading) {
                    @Override
                    public void onSuccess(BaseResponse<SaleBean> result) {
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        // If the response has no page data, the list and the load-more setting are
                        // left as they were.
                        if (result.getPages() != null) {
                            // The rows are written back to JSON and parsed as SaleBean objects,
                            // giving the adapter a typed list.
                            List<SaleBean> lists = GsonUtils.parseList(GsonUtils.toJson(result.getPages().getRows()), SaleBean.class);
                            if (CollectionUtils.isNotEmpty(lists)) {
                                adapter.setData(lists, isRefresh);
                                // For example, with 25 total rows and 10 per page, after pages 0
                                // and 1 the adapter holds 20 < 25, so load-more stays on. After
                                // page 2 it holds 25 and load-more turns off.
                                mSmartRefreshLayout.setEnableLoadMore(adapter.getData().size() < result.getPages().getTotalRow());
                            } else {
                                // An empty page 0 clears the old rows; an empty later page keeps
                                // what is shown and only stops load-more.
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
