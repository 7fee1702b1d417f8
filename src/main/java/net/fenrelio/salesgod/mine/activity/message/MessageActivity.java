/*
 * Shows the user's notifications in a paged, pull-to-refresh list and lets them select and delete
 * several at once. pageIndex is shared by three paths: refresh resets it, load-more advances it,
 * and a failed load-more steps it back. Each page request posts encrypted pageIndex and pageSize
 * to the notification list endpoint, and load-more stays enabled only while fewer rows are shown
 * than the server's totalRow. The right title text toggles a selection mode with a bottom bar, and
 * deleting sends the checked ids to the handle endpoint and then removes the matching rows
 * locally. A "refreshMessageReadedState" event marks a loaded row as read.
 */
package net.fenrelio.salesgod.mine.activity.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bridenix.androidlibrary.ui.widget.CustomTitleBar;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.mine.adapter.MessageAdapter;
import net.fenrelio.salesgod.network.bean.MessageBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AppUtils;
import unnamed.CollectionUtils;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.KeyboardUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import unnamed.AutoDisposeConverter;

/**
 * @说明 我的消息
 */
public class MessageActivity extends AppBaseActivity implements OnLoadMoreListener, OnRefreshListener {
  @BindView(R.id.smartrefreshlayout)
  public SmartRefreshLayout mSmartRefreshLayout;
  @BindView(R.id.recyclerview)
  public RecyclerView mRecyclerView;

  /**
   * The select-all box sits in the bottom bar, and its state is set again on every selection
   * change.
   */
  @BindView(R.id.cb_check_all)
  public CheckBox mCbCheckAll;
  /**
   * The bar's visibility also records whether selection mode is on: GONE means off and VISIBLE
   * means on.
   */
  @BindView(R.id.cl_bottom)
  public ConstraintLayout mClBottom;

  /**
   * Created in initTitleBar; initListener calls setListener on it, so it must exist by then.
   */
  public MessageAdapter adapter;

  /**
   * A zero-based page number, starting at 0. onLoadMore() increments it before loading and onRefresh() resets it to
   * 0.
   */
  public int pageIndex;


  @Override
  public void initTitleBar(Bundle savedInstanceState) {
    super.initTitleBar(savedInstanceState);
    titleBar.setTitleBackgroundColor(ContextCompat.getColor(activity, R.color.color_white));
    titleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.color_333333));
    titleBar.setRightTextColor(ContextCompat.getColor(activity, R.color.color_666666));

    // All three calls receive false at setup. Later, setEnableLoadMore is called again with a value that depends
    // on each page result.
    mSmartRefreshLayout.setEnableOverScrollBounce(false);
    mSmartRefreshLayout.setEnableOverScrollDrag(false);
    mSmartRefreshLayout.setEnableLoadMore(false);

    mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
    // Each row gets the same 0.5dp divider in the dividing-line color; the position is ignored.
    mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
      @Override
      public Decoration getDecoration(int position) {
        UniversalItemDecoration.ColorDecoration decoration = new UniversalItemDecoration.ColorDecoration();
        decoration.color = ContextCompat.getColor(activity, R.color.dividing_line_color);
        decoration.bottom = AppUtils.dpToPx(activity, 0.5f);
        return decoration;
      }
    });

    adapter = new MessageAdapter(activity, R.layout.item_message, new ArrayList<>());
    // Lets the adapter show its empty view when there are no messages.
    adapter.setEmptyViewEnabled(true);
    mRecyclerView.setAdapter(adapter);
  }

  @Override
  public void initData() {
    super.initData();
    titleBar.setLeftImage(R.drawable.icon_back_black);
    titleBar.setLeftText("我的消息");
    titleBar.setRightText("编辑");
    // The first load passes true for isShowDialog, while later refresh and load-more calls pass
    // false.
    loadMessages(true, true);
  }

  @Override
  public void initListener() {
    super.initListener();
    mSmartRefreshLayout.setOnLoadMoreListener(this);
    mSmartRefreshLayout.setOnRefreshListener(this);
    titleBar.setOnRightTextClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The bar's current visibility decides which way to toggle, and leaving selection mode
        // also unchecks every item.
        if (mClBottom.getVisibility() == View.GONE) {
          mClBottom.setVisibility(View.VISIBLE);
          getTitleBar(MessageActivity.this).setRightText("完成");
          getAdapter(MessageActivity.this).setSelectMode(true);
        } else if (mClBottom.getVisibility() == View.VISIBLE) {
          getTitleBar(MessageActivity.this).setRightText("编辑");
          mClBottom.setVisibility(View.GONE);
          getAdapter(MessageActivity.this).setSelectMode(false);
          getAdapter(MessageActivity.this).setAllChecked(false);
        }
      }
    });

    mCbCheckAll.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The click has already toggled the box, so its new state is applied to every item.
        getAdapter(MessageActivity.this).setAllChecked(mCbCheckAll.isChecked());
      }
    });

    adapter.setListener(new MessageAdapter.OnSelectListener() {
      @Override
      public void onSelectionChanged(List<MessageBean> selections) {
        // 选中的数量是否等于列表的长度
        List<MessageBean> messageBeans = getAdapter(MessageActivity.this).getCheckedItems();
        if (CollectionUtils.isNotEmpty(messageBeans) && messageBeans.size() == selections.size()) {
          mCbCheckAll.setChecked(true);
        } else {
          mCbCheckAll.setChecked(false);
        }
      }
    });

    // Sets readed to "1" on each loaded row whose id matches the event's message and redraws only
    // those rows; an id that is not loaded changes nothing. The observer is tied to this
    // activity's lifecycle.
    LiveEventBus.get("refreshMessageReadedState", MessageBean.class).observe(this, messageBean -> {
      List<MessageBean> data = adapter.getData();
      if (CollectionUtils.isNotEmpty(data)) {
        for (int i = 0; i < data.size(); i++) {
          if (TextUtils.equals(messageBean.getId(), data.get(i).getId())) {
            data.get(i).setReaded("1");
            adapter.notifyItemChanged(i);
          }
        }
      }
    });
  }

  @Override
  public void setupWindow() {
    super.setupWindow();
    // 设置状态栏颜色
    KeyboardUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.color_white), 0);
  }

  @OnClick(
          {R.id.tv_delete}
  )
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_delete:
        List<MessageBean> messageBeans = adapter.getCheckedItems();
        // With nothing checked, only a prompt is shown and no request is sent.
        if (CollectionUtils.isNotEmpty(messageBeans)) {
          deleteMessages(messageBeans);
        } else {
          ToastUtils.show("请选择要删除的消息");
        }
        break;
    }
  }

  @Override
  public Object getLayoutId() {
    return R.layout.activity_message;
  }

  @Override
  public void onLoadMore(RefreshLayout refreshlayout) {
    pageIndex++;
    loadMessages(false, false);
  }

  @Override
  public void onRefresh(RefreshLayout refreshlayout) {
    pageIndex = 0;
    loadMessages(true, false);
  }

  /**
   * 加载消息列表
   */
  private void loadMessages(boolean isRefresh, boolean isShowDialog) {
    // pageIndex is read when the request is built, so callers must set it first. Each page holds
    // 10 items.
    Map map = new HashMap();
    map.put("pageIndex", pageIndex);
    map.put("pageSize", 10);

    RxHttp.postJson("/notification/list")
            .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY",GsonUtils.toJson(map)))
            .asResponse(MessageBean.class)
            .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
            .subscribe(new HttpObserver<BaseResponse<MessageBean>>(activity, isShowDialog) {
              @Override
              public void onSuccess(BaseResponse<MessageBean> messageBeanBaseResponse) {
                // Both finish calls run on every success, so whichever indicator is active stops.
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
                BaseResponse<MessageBean>.PageBean<MessageBean> response = messageBeanBaseResponse.getPages();
                // A null pages object leaves both the list and the load-more state as they were.
                if (response != null) {
                  // The rows are serialized again and parsed to get a typed MessageBean list;
                  // isRefresh is passed on to setData.
                  List<MessageBean> messageList = GsonUtils.parseList(GsonUtils.toJson(response.getRows()), MessageBean.class);
                  if (CollectionUtils.isNotEmpty(messageList)) {
                    getAdapter(MessageActivity.this).setData(messageList, isRefresh);
                    // The flag passed to setEnableLoadMore depends on the loaded count against totalRow. For
                    // example, 20 loaded of 35 gives true, and 40 of 40 gives false.
                    if (getAdapter(MessageActivity.this).getData().size() < response.getTotalRow()) {
                      mSmartRefreshLayout.setEnableLoadMore(true);
                    } else {
                      mSmartRefreshLayout.setEnableLoadMore(false);
                    }
                  } else {
                    // An empty page clears the list only on a refresh. An empty load-more page
                    // keeps the rows already shown but still turns load-more off.
                    if (isRefresh) {
                      getAdapter(MessageActivity.this).clearData();
                    }
                    mSmartRefreshLayout.setEnableLoadMore(false);
                  }
                }
              }

              @Override
              public void onError(Throwable throwable, String error) {
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
                // A failed load-more asks for the same page again next time.
                if (!isRefresh) {
                  pageIndex--;
                }
                ToastUtils.show(error);
              }
            });
  }

  /**
   * 删除消息
   */
  private void deleteMessages(List<MessageBean> messageBeans) {
    // The ids are joined with commas and the trailing comma is cut off, so ids 3 and 7 become
    // "3,7". The caller only calls this with a non-empty list, so the substring end is never
    // negative.
    StringBuilder ids = new StringBuilder("");
    for (MessageBean messageBean : messageBeans) {
      ids.append(messageBean.getId() + ",");
    }
    String sendIds = ids.substring(0, ids.length() - 1);

    Map map = new HashMap();
    map.put("type", "delete");
    map.put("ids", sendIds);

    RxHttp.postJson("/notification/handle")
            .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY",GsonUtils.toJson(map)))
            .asResponse(Object.class)
            .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
            .subscribe(new HttpObserver<BaseResponse<Object>>(activity) {
              @Override
              public void onSuccess(BaseResponse<Object> objectBaseResponse) {
                // Rows are removed locally by matching ids against the loaded data. After each
                // removal, the positions from the removed index to the end are refreshed.
                List<MessageBean> data = getAdapter(MessageActivity.this).getData();
                if (CollectionUtils.isNotEmpty(data)) {
                  for (int i = 0; i < messageBeans.size(); i++) {
                    for (int j = 0; j < data.size(); j++) {
                      if (TextUtils.equals(messageBeans.get(i).getId(), data.get(j).getId())) {
                        data.remove(j);
                        getAdapter(MessageActivity.this).notifyItemRemoved(j);
                        getAdapter(MessageActivity.this).notifyItemRangeChanged(j, data.size() - j);
                      }
                    }
                  }
                }
                // 取消全选框
                mCbCheckAll.setChecked(false);
              }

              @Override
              public void onError(Throwable throwable, String error) {
                ToastUtils.show(error);
              }
            });
  }

  /**
   * Static accessors let the anonymous listeners reach the title bar and adapter.
   */
  public static CustomTitleBar getTitleBar(MessageActivity activity) {
    return activity.titleBar;
  }

  public static MessageAdapter getAdapter(MessageActivity activity) {
    return activity.adapter;
  }
}
