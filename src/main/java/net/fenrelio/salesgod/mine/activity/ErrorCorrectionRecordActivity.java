/*
 * Shows a paged list of error-correction records, filtered by a status chosen in a radio group,
 * with pull-to-refresh and load-more from SmartRefreshLayout. pageIndex and status are shared
 * state: the radio listener and onRefresh reset pageIndex to 0, onLoadMore increments it, and
 * requestList posts both, encrypted, to the select endpoint. A result either replaces or extends
 * the adapter's rows, depending on isRefresh. Load-more stays enabled only while the adapter holds
 * fewer rows than the server's total. The title bar's right text starts the clear-all confirm
 * flow.
 */
package net.fenrelio.salesgod.mine.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.mine.adapter.ErrorCorrectionRecordAdapter;
import net.fenrelio.salesgod.network.bean.ErrorCorrectionRecordBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AppUtils;
import unnamed.AutoDisposeConverter;
import unnamed.CryptoUtils;
import unnamed.CollectionUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.KeyboardUtils;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * The activity implements both refresh listeners itself, and initListener registers this instance
 * with the SmartRefreshLayout.
 */
public class ErrorCorrectionRecordActivity extends AppBaseActivity implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.rg_status)
    public RadioGroup mRgStatus;
    @BindView(R.id.smartrefreshlayout)
    public SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerView;
    /**
     * Both fields start at Java's default of 0. status takes 0, 1 or 2 from the radio group, and
     * pageIndex counts pages from 0.
     */
    public int pageIndex, status;

    /**
     * Created in initTitleBar. ClearAllClickListener and ClearRequestCallback reach it through
     * this public field.
     */
    public ErrorCorrectionRecordAdapter adapter;

    @Override
    public Object getLayoutId() {
        return R.layout.activity_error_correction_record;
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleBackgroundColor(ContextCompat.getColor(activity, R.color.color_white));
        titleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.color_333333));
        titleBar.setRightTextColor(ContextCompat.getColor(activity, R.color.color_666666));
        // Load-more starts off, and only a successful page that leaves rows still to fetch turns
        // it back on.
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Each item gets a 10dp inset at its top, left and right. No bottom inset is set.
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                Decoration builder = new ColorDecoration();
                builder.top = AppUtils.dpToPx(activity, 10.0F);
                builder.left = AppUtils.dpToPx(activity, 10.0F);
                builder.right = AppUtils.dpToPx(activity, 10.0F);
                return builder;
            }
        });
        // The adapter starts with an empty list and has its empty view enabled, so it can show the
        // empty view before the first response arrives.
        adapter = new ErrorCorrectionRecordAdapter(activity, R.layout.item_error_correction_record, new ArrayList<>());
        adapter.setEmptyViewEnabled(true);
        mRecyclerView.setAdapter(adapter);
        // Selects the status-0 button, which matches the default value of status.
        mRgStatus.check(R.id.rb_status_0);
    }

    @Override
    public void initData() {
        super.initData();
        titleBar.setLeftImage(R.drawable.icon_back_black);
        titleBar.setLeftText("\u7ea0\u9519\u8bb0\u5f55");
        titleBar.setRightText("\u5168\u90e8\u6e05\u7a7a");
        // The first load replaces the rows and shows the loading view.
        requestList(true, true);
    }

    @Override
    public void initListener() {
        super.initListener();
        mSmartRefreshLayout.setOnRefreshListener(this);//刷新监听
        mSmartRefreshLayout.setOnLoadMoreListener(this);//加载监听
        // Tapping the right title text opens the clear-all confirm dialog.
        titleBar.setOnRightTextClickListener(new ClearAllClickListener(this));
        mRgStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unknown id falls through to default and keeps the previous status, but the
                // list below still reloads.
                switch (checkedId) {
                    case R.id.rb_status_0:
                        status = 0;
                        break;
                    case R.id.rb_status_1:
                        status = 1;
                        break;
                    case R.id.rb_status_2:
                        status = 2;
                        break;
                    default:
                        break;
                }
                // Changing the filter restarts at page 0, replaces the rows and shows the loading
                // view.
                pageIndex = 0;
                requestList(true, true);
            }
        });
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        KeyboardUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.color_white), 0);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // pageIndex is advanced before the request, and onError undoes the step if the request
        // fails. Example: on page 2 a failed load-more moves to 3 and then back to 2.
        pageIndex += 1;
        requestList(false, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh restarts at page 0 and does not show the loading view.
        pageIndex = 0;
        requestList(true, false);
    }


    /**
     * isRefresh goes to the adapter with the rows. On an empty page it also decides whether the
     * adapter's clearData() runs. isShowLoadingView goes to HttpObserver.
     */
    private void requestList(boolean isRefresh, boolean isShowLoadingView) {
        // pageIndex and status are read when the request is built, so callers must set them before
        // calling.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("status", status);
        RxHttp
                .postJson("/correction/select")
                .add("request_data", CryptoUtils.encrypt("YOUR_SERVER_KEY", GsonUtils.toJson(params)))
                .asResponse(ErrorCorrectionRecordBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<ErrorCorrectionRecordBean>>(activity, isShowLoadingView) {
                    @Override
                    public void onSuccess(BaseResponse<ErrorCorrectionRecordBean> o) {
                        // Both finish calls run on every success, so whichever indicator is active
                        // stops.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        BaseResponse<ErrorCorrectionRecordBean>.PageBean<ErrorCorrectionRecordBean> pageBean = o.getPages();
                        // When pages is null, neither the list nor the load-more state changes.
                        if (pageBean != null) {
                            // The rows are round-tripped through JSON to get a typed list of
                            // ErrorCorrectionRecordBean.
                            List<ErrorCorrectionRecordBean> list = GsonUtils.parseList(GsonUtils.toJson(pageBean.getRows()), ErrorCorrectionRecordBean.class);
                            if (CollectionUtils.isNotEmpty(list)) {
                                adapter.setData(list, isRefresh);
                                // Example: if the adapter now holds 20 rows and totalRow is 25,
                                // load-more stays on. Once it holds 25, load-more turns off.
                                if (adapter.getData().size() < pageBean.getTotalRow()) {
                                    mSmartRefreshLayout.setEnableLoadMore(true);
                                } else {
                                    mSmartRefreshLayout.setEnableLoadMore(false);
                                    //没有更多了
                                }
                            } else {
                                // An empty first page calls clearData() on the adapter. An empty later
                                // page leaves the current rows as they are.
                                if (isRefresh) {
                                    adapter.clearData();
                                }
                                mSmartRefreshLayout.setEnableLoadMore(false);
                                //服务端没有返回值
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, String errorMsg) {
                        // Both indicators are also stopped on failure, so a failed request leaves
                        // no refresh or load-more spinner running.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        // A failed load-more asks for the same page again next time.
                        if (!isRefresh) {
                            pageIndex -= 1;
                        }
                        ToastUtils.show(errorMsg);
                    }
                });
    }

}
