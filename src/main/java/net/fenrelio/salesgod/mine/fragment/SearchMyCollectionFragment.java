/*
 * Fetches company rows from /member/mark/company/select for a search keyword and shows them as a
 * paged list with pull-to-refresh and load-more. initView sets up the list and adapter and makes
 * the first request, and onReady connects the gestures and a "serachKeywordRefresh" event that
 * changes the keyword. Every load goes through loadData, which reads the shared pageIndex and
 * keyword fields. Each reply fills or extends the adapter, jumps to the top after a refresh, and
 * decides whether load-more stays on.
 */
package net.fenrelio.salesgod.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import net.fenrelio.salesgod.mine.adapter.MyCollectionAdapter;
import net.fenrelio.salesgod.network.bean.CollectionCompanyBean;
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

public class SearchMyCollectionFragment extends AppBaseFragment implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.smartrefreshlayout)
    public SmartRefreshLayout mSmartRefreshLayout;


    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerView;


    /**
     * Zero-based page in each request. It is reset to 0 by refresh or a new keyword, incremented
     * before load-more, and decremented if that load-more fails.
     */
    public int pageIndex;

    /**
     * Created in initView with an empty list. Replies are written into it, and its size is
     * compared with totalRow.
     */
    public MyCollectionAdapter adapter;


    /**
     * Search text, set only by the serachKeywordRefresh event.
     */
    public String keyword;

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull-to-refresh always starts from page 0 with the current keyword.
        pageIndex = 0;
        loadData(true, false);
    }

    @Override
    public void onReady() {
        super.onReady();
        // Both gestures call back into this fragment. The event observer below is registered with
        // this fragment as its lifecycle owner.
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);

        //刷新监听
        LiveEventBus.get("serachKeywordRefresh", String.class).observe(this, (key) -> {
            // A new keyword restarts at page 0 and reloads as a refresh.
            keyword = key;
            pageIndex = 0;
            loadData(true, true);
        });

    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Bounce and drag are off. Load-more stays disabled until a reply shows more rows than the
        // list holds.
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        mSmartRefreshLayout.setEnableLoadMore(false);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Each row gets 10dp of spacing on its left, right and top edges, whatever its position.
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                Decoration build = new ColorDecoration();
                build.left = AppUtils.dpToPx(activity, 10f);
                build.right = AppUtils.dpToPx(activity, 10f);
                build.top = AppUtils.dpToPx(activity, 10f);
                return build;
            }
        });

        adapter = new MyCollectionAdapter(activity, R.layout.item_company, new ArrayList<>());
        adapter.setEmptyViewEnabled(true);
        mRecyclerView.setAdapter(adapter);


        // The first request is made here during view setup, with whatever keyword holds at that
        // moment.
        loadData(true, true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request, so the following page is fetched.
        pageIndex++;
        loadData(false, false);
    }


    /**
     * Sends the page and keyword and applies the reply. isRefresh marks a first-page load;
     * isBlockInput only goes to HttpObserver.
     */
    private void loadData(boolean isRefresh, boolean isBlockInput) {

        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        // Unlike the date filters elsewhere, keyword is put even when null or empty.
        params.put("keyword", keyword);


        // The map is serialised to JSON, encrypted, and sent as the single request_data field.
        String encrypt = CryptoUtils.encrypt("YOUR_REQUEST_DATA_KEY", GsonUtils.toJson(params));


        RxHttp.postJson("/member/mark/company/select")
                .add("request_data", encrypt)
                .asResponse(CollectionCompanyBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<CollectionCompanyBean>>(activity, isBlockInput) {
                    @Override
                    public void onSuccess(BaseResponse<CollectionCompanyBean> response) {
                        // Both indicators stop, since this callback serves refresh and load-more.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        BaseResponse<CollectionCompanyBean>.PageBean<CollectionCompanyBean> pageBean = response.getPages();
                        // A null page object leaves the list and load-more unchanged.
                        if (pageBean != null) {
                            String json = GsonUtils.toJson(pageBean.getRows());
                            // A JSON round trip turns the rows into a typed
                            // List<CollectionCompanyBean>.
                            List<CollectionCompanyBean> beans = GsonUtils.parseList(json, CollectionCompanyBean.class);
                            if (CollectionUtils.isNotEmpty(beans)) {
                                // The check below compares the adapter's whole list with totalRow.
                                // Example: 25 rows at 10 per page keeps load-more on at 10 and 20
                                // rows, and turns it off at 25.
                                adapter.setData(beans, isRefresh);

                                if(isRefresh){
                                    // After a refresh the list jumps back to the first row, so a
                                    // new keyword's results are shown from the top.
                                    mRecyclerView.scrollToPosition(0);
                                }

                                //判断是否加载完成数据
                                if (adapter.getData().size() < pageBean.getTotalRow()) {
                                    mSmartRefreshLayout.setEnableLoadMore(true);
                                } else {
                                    mSmartRefreshLayout.setEnableLoadMore(false);
                                }
                            } else {
                                // A refresh with no matches clears the old results. An empty
                                // load-more keeps them.
                                if (isRefresh) {
                                    adapter.clearData();
                                }
                                mSmartRefreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, String errorMsg) {
                        // Both indicators stop after a failure, whichever one was running.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        // A failed load-more asks for the same page again next time.
                        if (!isRefresh) {
                            pageIndex--;
                        }
                        // Shows HttpObserver's error text unchanged.
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        // The layout must contain the smartrefreshlayout and recyclerview ids bound to this
        // fragment.
        return R.layout.fragment_my_collection;
    }
}
