/*
 * Lets a member top up their account. It shows the member's avatar, name, phone and balance, and
 * offers a preset amount or a custom amount entry. Which amount is used depends on focus state
 * kept in the views' focusable flags, which click handling and focus listeners set. The recharge
 * button validates the amount and opens PayDialog in recharge mode. Payment results arrive as
 * WeChat and Alipay events; on success the activity posts refreshBalance for MyAccountActivity and
 * reloads its own member and balance data.
 */
package net.fenrelio.salesgod.mine.activity.account;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.bridenix.androidlibrary.ui.widget.LQREditText;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.network.bean.BalanceBean;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.bean.MemberBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;
import net.fenrelio.salesgod.widget.PayDialog;
import net.fenrelio.salesgod.wxapi.WeiXinHelper;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AppUtils;
import unnamed.HttpObserver;
import unnamed.KeyboardUtils;
import unnamed.RoundOutlineProvider;
import unnamed.AutoDisposeConverter;
import io.reactivex.Observable;

public class RechargeActivity extends AppBaseActivity {

    @BindView(R.id.rootView)
    public View mRootView;
    @BindView(R.id.riv_member_header)
    public RoundedImageView mRivMemberHeader;
    @BindView(R.id.tv_member_name)
    public TextView mTvMemberName;
    @BindView(R.id.tv_phone)
    public TextView mTvPhone;
    @BindView(R.id.tv_balance)
    public TextView mTvBalance;
    @BindView(R.id.tv_recharge_100)
    public TextView mTvRecharge100;
    @BindView(R.id.et_recharge_custom)
    public LQREditText mEtRechargeCustom;

    /**
     * Latest member details from loadMemberAndBalance; null until that response arrives.
     */
    public MemberBean memberInfo;

    @Override
    public Object getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleBackgroundColor(ContextCompat.getColor(activity, R.color.color_white));
        titleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.color_333333));

        // setOutlineProvider exists only from API 21, hence the version check. The value passed is
        // 10dp converted to pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mRootView.setOutlineProvider(new RoundOutlineProvider(AppUtils.dpToPx(activity, 10.0F)));
        }

        // Focusing the preset amount at start makes it the default choice. openPayDialog
        // reads the choice from its focusable flag.
        mTvRecharge100.setFocusable(true);
        mTvRecharge100.setFocusableInTouchMode(true);
        mTvRecharge100.requestFocus();
        mTvRecharge100.findFocus();
    }

    @Override
    public void initData() {
        super.initData();
        titleBar.setLeftImage(R.drawable.icon_back_black);
        titleBar.setLeftText("立即充值");

        loadMemberAndBalance();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Each view's focusable flag follows its focus, so when focus moves to the other choice,
        // this one becomes non-focusable. For example, tapping the custom field takes focus, the
        // preset loses it and its flag drops to false, so openPayDialog reads the custom text.
        mTvRecharge100.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mTvRecharge100.setFocusable(hasFocus);
            }
        });
        // Mirrors the preset's listener, so the custom field also drops its flag once the preset
        // regains focus.
        mEtRechargeCustom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mEtRechargeCustom.setFocusable(hasFocus);
            }
        });
        LiveEventBus.get("wechatPay", WeiXinHelper.class).observe(this, weiXinHelper -> {
            // Only this type with error code 0 counts as success; any other event is ignored
            // without feedback.
            if (weiXinHelper.getType() == 3 && weiXinHelper.getErrCode() == 0) {
                // Posting refreshBalance makes MyAccountActivity reload its balance, since it
                // observes this event.
                LiveEventBus.get("refreshBalance").post("refreshBalance");
                loadMemberAndBalance();
            }
        });
        LiveEventBus.get("aliPay", Integer.class).observe(this, integer -> {
            // Only result code 9000 triggers the refresh; other codes are ignored here.
            if (integer == 9000) {
                LiveEventBus.get("refreshBalance").post("refreshBalance");
                loadMemberAndBalance();
            }
        });
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        KeyboardUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.color_white), 0);
    }

    @OnClick({R.id.tv_recharge_100, R.id.et_recharge_custom, R.id.btn_recharge})
    public void onViewClicked(View view) {
        // The soft keyboard is hidden on every click, and the custom-field branch then shows it
        // again.
        KeyboardUtils.hideSoftInput(activity, view);
        switch (view.getId()) {
            case R.id.tv_recharge_100:
                // Focusable must be restored first, because the focus listener turned it off when
                // the view lost focus. Without this, requestFocus would fail and the choice could
                // not return to the preset.
                mTvRecharge100.setFocusable(true);
                mTvRecharge100.setFocusableInTouchMode(true);
                mTvRecharge100.requestFocus();
                mTvRecharge100.findFocus();
                break;
            case R.id.et_recharge_custom:
                mEtRechargeCustom.setFocusable(true);
                mEtRechargeCustom.setFocusableInTouchMode(true);
                mEtRechargeCustom.requestFocus();
                mEtRechargeCustom.findFocus();
                KeyboardUtils.showKeyboard(view);
                break;
            case R.id.btn_recharge:
                openPayDialog();
                break;
        }
    }

    private void openPayDialog() {
        String rechargePrice = "";
        // The preset path takes the view's text without any validation; only a custom amount is
        // checked.
        if (mTvRecharge100.isFocusable())
            rechargePrice = mTvRecharge100.getText().toString().trim();
        else {
            rechargePrice = mEtRechargeCustom.getText().toString().trim();
            if (TextUtils.isEmpty(rechargePrice)) {
                ToastUtils.show("请填写充值金额");
                return;
            }
            // Bounds are inclusive: 100 and 1000 pass, while 99 and 1001 are rejected with a toast
            // and no dialog opens.
            if (Integer.parseInt(rechargePrice) < 100) {
                ToastUtils.show("充值金额必须大于100元");
                return;
            }
            if (Integer.parseInt(rechargePrice) > 1000) {
                ToastUtils.show("充值金额不能大于1000元");
                return;
            }
        }

        PayDialog payDialog = new PayDialog();
        Bundle bundle = new Bundle();
        // PayDialog receives the mode and the amount, as a trimmed string, under these keys.
        bundle.putSerializable("paymentMode", PayDialog.PaymentMode.RECHARGE);
        bundle.putString("rechargePrice", rechargePrice);
        payDialog.setArguments(bundle);
        payDialog.show(getSupportFragmentManager(), "payDialog");
    }

    private void loadMemberAndBalance() {
        // Both requests run together and their responses arrive in either order, each delivered
        // separately to onSuccess, which tells them apart by data type. With merge, an error in
        // either request ends the combined stream, so the other result may not be shown.
        Observable.merge(RxHttp.postJson("/member/detail").asResponse(MemberBean.class),
                RxHttp.get("/order/balance").asResponse(BalanceBean.class))
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity)).subscribe(new HttpObserver<BaseResponse<?>>(activity) {
            @Override
            public void onSuccess(BaseResponse<?> response) {
                Object data = response.getData();
                if (data instanceof MemberBean) {
                    memberInfo = (MemberBean) data;
                    if (memberInfo != null) {
                        // Types 1 and 3 show the member's own avatar, name and phone. Type 2
                        // prefers the company logo and name, falling back to the member's own when
                        // there is no company. Any other type leaves the header unchanged.
                        if (TextUtils.equals(memberInfo.getType(), "1") || TextUtils.equals(memberInfo.getType(), "3")) {
                            imageLoader.loadImage(activity, memberInfo.getAvatar(), mRivMemberHeader, R.mipmap.default_img);
                            mTvMemberName.setText(memberInfo.getUserName());
                            mTvPhone.setText(memberInfo.getPhone());
                        } else if (TextUtils.equals(memberInfo.getType(), "2")) {
                            CompanyBean companyBean = memberInfo.getCompany();
                            if (companyBean != null) {
                                imageLoader.loadImage(activity, companyBean.getLogo(), mRivMemberHeader, R.mipmap.default_img);
                                mTvMemberName.setText(companyBean.getName());
                            } else {
                                imageLoader.loadImage(activity, memberInfo.getAvatar(), mRivMemberHeader, R.mipmap.default_img);
                                mTvMemberName.setText(memberInfo.getUserName());
                            }
                            mTvPhone.setText(memberInfo.getPhone());
                        }
                    }
                } else if (data instanceof BalanceBean) {
                    BalanceBean balanceBean = (BalanceBean) data;
                    if (balanceBean != null) {
                        mTvBalance.setText(AppUtils.formatDecimal(balanceBean.getBalance()));
                    }
                }
            }

            @Override
            public void onError(Throwable e, String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        });
    }
}
