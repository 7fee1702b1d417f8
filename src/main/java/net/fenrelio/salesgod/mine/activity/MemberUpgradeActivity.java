/*
 * Lists VIP price packages in a three-column grid and keeps at most one checked through the item
 * click handler. The upgrade button opens PayDialog with the checked package. The prices come from
 * one encrypted POST sent during initData. Payment results arrive on LiveEventBus from WeChat and
 * Alipay, and a successful one posts refreshMemberInfo.
 */
package net.fenrelio.salesgod.mine.activity;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.mine.adapter.VipPriceAdapter;
import net.fenrelio.salesgod.network.bean.VipPriceBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;
import net.fenrelio.salesgod.widget.PayDialog;
import net.fenrelio.salesgod.wxapi.WeiXinHelper;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AutoDisposeConverter;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.KeyboardUtils;

/**
 * 会员升级：从 /vip/price/select 取VIP套餐，单选一个，在 PayDialog（MEMBER_UPGRADE）中支付。
 */
public class MemberUpgradeActivity extends AppBaseActivity {

    /**
     * Bound by ButterKnife in AppBaseActivity.onCreate, before initTitleBar uses it.
     */
    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerView;

    /**
     * Created in initTitleBar; initListener, loadPrices and the button handler rely on it, and the
     * base class's call order guarantees it exists by then.
     */
    public VipPriceAdapter adapter;

    @Override
    public Object getLayoutId() {
        return R.layout.activity_member_upgrade;
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        KeyboardUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.color_white), 0);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        // titleBar is used without a null check, so this layout must contain title_bar.
        titleBar.setTitleBackgroundColor(ContextCompat.getColor(activity, R.color.color_white));
        titleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.color_333333));
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        // Starts empty; loadPrices replaces the list once the reply arrives.
        adapter = new VipPriceAdapter(activity, R.layout.item_vip_price, new ArrayList<>());
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        titleBar.setLeftImage(R.drawable.icon_back_black);
        titleBar.setLeftText("会员升级");
        // The request is sent each time the screen is created.
        loadPrices();
    }

    @Override
    public void initListener() {
        super.initListener();
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Single choice: only the tapped package stays checked.
                List<VipPriceBean> prices = adapter.getData();
                for (int i = 0; i < prices.size(); i++) {
                    // For example, with three packages, tapping index 1 sets the flags to false,
                    // true, false; the full refresh that follows redraws every cell.
                    prices.get(i).setChecked(i == position);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // A paid upgrade changes the VIP grade shown on the Mine tab.
        LiveEventBus.get("wechatPay", WeiXinHelper.class).observe(this, weiXinHelper -> {
            // The observer follows this activity's lifecycle; only an event with type 3 and
            // errCode 0 triggers the refresh, and any other WeChat result is ignored here.
            if (weiXinHelper.getType() == 3 && weiXinHelper.getErrCode() == 0) {
                LiveEventBus.get("refreshMemberInfo").post("refreshMemberInfo");
            }
        });
        LiveEventBus.get("aliPay", Integer.class).observe(this, integer -> {
            // Only the value 9000 triggers the refresh; any other Alipay result is ignored here.
            if (integer == 9000) {
                LiveEventBus.get("refreshMemberInfo").post("refreshMemberInfo");
            }
        });
    }

    @OnClick(R.id.btn_upgrade)
    public void onViewClicked(View view) {
        VipPriceBean vipPriceBean = adapter.getCheckedItem();
        // No checked package stops here with a toast, e.g. before any tap or when the list did not
        // load.
        if (vipPriceBean == null) {
            ToastUtils.show("请选择VIP套餐");
            return;
        }
        PayDialog payDialog = new PayDialog();
        Bundle bundle = new Bundle();
        // The dialog receives the mode and the chosen package as fragment arguments under the keys
        // paymentMode and vipPriceBean.
        bundle.putSerializable("paymentMode", PayDialog.PaymentMode.MEMBER_UPGRADE);
        bundle.putSerializable("vipPriceBean", vipPriceBean);
        payDialog.setArguments(bundle);
        payDialog.show(getSupportFragmentManager(), "payDialog");
    }

    private void loadPrices() {
        // The empty parameter map is still serialized and encrypted, so this call sends
        // request_data in the same form as the other requests.
        RxHttp.postJson("/vip/price/select")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(new HashMap<String, Object>())))
                .asResponseList(VipPriceBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<List<VipPriceBean>>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<List<VipPriceBean>> response) {
                        // Null data leaves the grid as it is; otherwise the one-argument setData
                        // replaces the whole list.
                        if (response.getData() != null) {
                            adapter.setData(response.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        // On failure only the message is shown, and the grid stays as it was.
                        ToastUtils.show(errorMsg);
                    }
                });
    }
}
