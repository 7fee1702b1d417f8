/*
 * Shows the user's saved personal contacts as a paged list from /member/mark/contact/select, with
 * pull-to-refresh and load-more. lazyLoad makes the first request. Pull-to-refresh, a search
 * keyword event and an add-contact event start again from page 0, and load-more asks for the next
 * page. Every path sets the shared pageIndex field before calling requestList. requestList posts
 * the page and the keyword, fills the adapter on success, and enables load-more only while the
 * list holds fewer rows than the server reports in total.
 */
package net.fenrelio.salesgod.contacts.fragment;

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
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseFragment;
import net.fenrelio.salesgod.contacts.adapter.PersonalContactsAdapter;
import net.fenrelio.salesgod.network.bean.CollectionMemberBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AutoDisposeConverter;
import unnamed.CollectionUtils;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.AppUtils;
import unnamed.HttpObserver;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 *个人联系人
 */
public class PersonalContactsFragment extends AppBaseFragment implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.smartrefreshlayout)
    public SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerView;

    /**
     * Created in initView and null before then. The response callbacks reach it through
     * getAdapter.
     */
    public PersonalContactsAdapter adapter;

    /**
     * Search text from the keyword event. It is sent only when not empty and is kept for later
     * refreshes and pages.
     */
    public String keyword;

    /**
     * Zero-based page number sent with each request. It starts at 0, and callers move it before
     * requestList runs.
     */
    public int pageIndex;

    /**
     * Lets the response callbacks in requestList reach the adapter field. Returns null before
     * initView.
     */
    public static PersonalContactsAdapter getAdapter(PersonalContactsFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Uses the current pageIndex, 0 on first load, with refresh and showDialog both true.
        requestList(true, true);
    }


    @Override
    public void onReady() {
        super.onReady();
        //刷新、加载更多监听和事件
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
        // The company contacts list observes the same event name, so one search reloads both.
        // Search passes showDialog false, unlike the add-contact event.
        LiveEventBus.get("serachKeywordRefreshForMyContacts", String.class).observe(this, key -> {
            keyword = key;
            pageIndex = 0;
            requestList(true, false);
        });

        // After a contact is added the list reloads from page 0 with showDialog true and keeps the
        // current keyword.
        LiveEventBus.get("addPersonalContacts", String.class).observe(this, addMember -> {
            pageIndex = 0;
            requestList(true, true);
        });
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        // Load-more stays off until a response shows the server has more rows than the list holds.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Every row gets a 10dp margin on the left, right and top, whatever its position.
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.left = AppUtils.dpToPx(activity, 10);
                decoration.right = AppUtils.dpToPx(activity, 10);
                decoration.top = AppUtils.dpToPx(activity, 10);
                return decoration;
            }
        });
        adapter = new PersonalContactsAdapter(activity, R.layout.item_personal_contacts, new ArrayList<>());
        adapter.setEmptyViewEnabled(true);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always restarts at page 0, so onError has nothing to undo for it.
        pageIndex = 0;
        requestList(true, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Moves forward before the request; onError moves it back if the request fails.
        pageIndex++;
        requestList(false, false);
    }

    private void requestList(boolean refresh, boolean showDialog) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The map holds only pageIndex and, when set, keyword; no page size is put in it.
        hashMap.put("pageIndex", pageIndex);
        if (!TextUtils.isEmpty(keyword)) {
            hashMap.put("keyword", keyword);
        }
        // The body carries only request_data, the encrypted JSON of the map. activity must
        // implement LifecycleOwner or the cast throws.
        RxHttp.postJson("/member/mark/contact/select")
                .add("request_data", CryptoUtils.encrypt("YOUR_16_CHAR_KEY", GsonUtils.toJson(hashMap)))
                .asResponse(CollectionMemberBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity)).
                subscribe(new HttpObserver<BaseResponse<CollectionMemberBean>>(activity, showDialog) {
                    @Override
                    public void onSuccess(BaseResponse<CollectionMemberBean> response) {
                        // Both indicators are stopped because the callback does not know which
                        // gesture started the request.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        BaseResponse<CollectionMemberBean>.PageBean<CollectionMemberBean> pages = response.getPages();
                        // When the page block is null, the indicators stop but the rows and the
                        // load-more state stay unchanged.
                        if (pages != null) {
                            // The rows are written back to JSON and parsed as
                            // CollectionMemberBean, so the list has that element type.
                            List<CollectionMemberBean> memberList = GsonUtils.parseList(GsonUtils.toJson(pages.getRows()), CollectionMemberBean.class);
                            if (CollectionUtils.isNotEmpty(memberList)) {
                                // The page is passed to setData together with this request's
                                // refresh flag.
                                getAdapter(PersonalContactsFragment.this).setData(memberList, refresh);
                                // Example: with totalRow 25, a list holding 20 rows keeps
                                // load-more on, and 25 rows turn it off.
                                if (getAdapter(PersonalContactsFragment.this).getData().size() < pages.getTotalRow()) {
                                    mSmartRefreshLayout.setEnableLoadMore(true);
                                } else {
                                    mSmartRefreshLayout.setEnableLoadMore(false);
                                }
                            } else {
                                // An empty first page clears the old rows. An empty later page
                                // keeps them and only turns load-more off.
                                if (refresh) {
                                    getAdapter(PersonalContactsFragment.this).clearData();
                                }
                                mSmartRefreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e, String msg) {
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        // A failed load-more asks for the same page again next time.
                        if (!refresh) {
                            pageIndex--;
                        }
                        ToastUtils.show(msg);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_contacts;
    }
}
