/*
 * Takes payment either for a member upgrade or for a recharge, as chosen by the paymentMode
 * argument. Tapping pay optionally validates a referrer phone at /order/valid/phone, then saves
 * the order at /order/save. It then requests payment data for the returned order id at /order/pay
 * and hands that data to PayManager. The paymentType field, set by the radio group, picks both the
 * payType sent with the order and the type into which /order/pay is parsed.
 */
package net.fenrelio.salesgod.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseDialogFragment;
import net.fenrelio.salesgod.network.bean.VipPriceBean;
import net.fenrelio.salesgod.network.bean.WechatPayBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.PayManager;
import unnamed.HttpObserver;
import unnamed.GsonUtils;
import unnamed.AppUtils;
import unnamed.CryptoUtils;
import unnamed.AutoDisposeConverter;

public class PayDialog extends AppBaseDialogFragment {

    @BindView(R.id.tv_price)
    public TextView mTvPrice;
    @BindView(R.id.cl_referrer)
    public ConstraintLayout mClReferrer;
    @BindView(R.id.et_referrer_phone)
    public EditText mEtReferrerPhone;
    @BindView(R.id.rg_pay_type)
    public RadioGroup mRgPayType;

    /**
     * Replaced by the "paymentMode" argument whenever arguments are present; it decides the
     * referrer block's visibility and the body of the order.
     */
    public PaymentMode paymentMode = PaymentMode.MEMBER_UPGRADE;

    /**
     * Present only for upgrades; it supplies vipId, payPrice and the price shown.
     */
    public VipPriceBean vipPriceBean;

    /**
     * Shown exactly as passed and sent unchanged as payPrice for a recharge.
     */
    public String rechargePrice;

    /**
     * Holds 1 for the Alipay button and 2 for the WeChat button. The default of 2 matches the
     * WeChat button that initView checks.
     */
    public int paymentType = 2;

    @Override
    public void initListener() {
        super.initListener();
        mRgPayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id leaves paymentType as it was.
                switch (checkedId) {
                    case R.id.rb_pay_alipay:
                        setPaymentType(PayDialog.this, 1);
                        break;
                    case R.id.rb_pay_wechat:
                        setPaymentType(PayDialog.this, 2);
                        break;
                }
            }
        });
    }

    public static int setPaymentType(PayDialog dialog, int paymentType) {
        return dialog.paymentType = paymentType;
    }

    public static int getPaymentType(PayDialog dialog) {
        return dialog.paymentType;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.bottomDialog);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // 设置宽度
        int width = AppUtils.getScreenSize(activity)[0] - AppUtils.dpToPx(activity, 60.0F);
        attributes.width = width;
        window.setAttributes(attributes);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Preselects WeChat, which matches the default paymentType of 2.
        mRgPayType.check(R.id.rb_pay_wechat);
        Bundle bundle = getArguments();
        if (bundle != null) {
            paymentMode = (PaymentMode) bundle.getSerializable("paymentMode");
            // The referrer input is shown only for upgrades; only createOrder's upgrade branch
            // sends it.
            if (paymentMode == PaymentMode.MEMBER_UPGRADE) {
                mClReferrer.setVisibility(View.VISIBLE);
            } else if (paymentMode == PaymentMode.RECHARGE) {
                mClReferrer.setVisibility(View.GONE);
            }
            vipPriceBean = (VipPriceBean) bundle.getSerializable("vipPriceBean");
            if (vipPriceBean != null) {
                mTvPrice.setText(AppUtils.formatDecimal(vipPriceBean.getPrice(), 0));
            }
            rechargePrice = bundle.getString("rechargePrice");
            if (!TextUtils.isEmpty(rechargePrice)) {
                // Set after the VIP price, so when both arguments are present this text is the one
                // shown.
                mTvPrice.setText(rechargePrice);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_member_upgrade_pay;
    }

    @OnClick({R.id.iv_close, R.id.tv_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_pay:
                // An empty referrer goes straight to order creation. Any other text must first
                // pass format and server validation.
                if (TextUtils.isEmpty(mEtReferrerPhone.getText().toString().trim())) {
                    createOrder();
                } else {
                    validateReferrerPhone();
                }
                break;
        }
    }

    private void validateReferrerPhone() {
        String referrerPhone = mEtReferrerPhone.getText().toString().trim();
        // A badly formatted number stops here without a request.
        if (!AppUtils.isMobilePhone(referrerPhone)) {
            ToastUtils.show(getString(R.string.input_correct_phone_tips));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("phone", referrerPhone);

        RxHttp.postJson("/order/valid/phone")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(params)))
                .asResponse(Object.class).as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<Object>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // The order is created only after the server accepts the referrer.
                        submitOrder(PayDialog.this);
                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    public static void submitOrder(PayDialog dialog) {
        dialog.createOrder();
    }

    private void createOrder() {
        Map<String, Object> params = new HashMap<>();
        // An upgrade needs a selected VIP price. It is sent as orderType 1, and the referrer is
        // added only when typed.
        if (paymentMode == PaymentMode.MEMBER_UPGRADE) {
            if (vipPriceBean == null) {
                ToastUtils.show("请选择VIP套餐");
                return;
            }
            params.put("orderType", 1);
            String referrerPhone = mEtReferrerPhone.getText().toString().trim();
            if (!TextUtils.isEmpty(referrerPhone)) {
                params.put("referrer", referrerPhone);
            }
            params.put("vipId", vipPriceBean.getVipId());
            params.put("payPrice", AppUtils.formatDecimal(vipPriceBean.getPrice()));
        } else if (paymentMode == PaymentMode.RECHARGE) {
            if (TextUtils.isEmpty(rechargePrice)) {
                ToastUtils.show("充值金额为空");
                return;
            }
            // A recharge has no VIP plan, so vipId is sent as "0" with orderType 2.
            params.put("orderType", 2);
            params.put("vipId", "0");
            params.put("payPrice", rechargePrice);
        }
        // The value is copied into a local so the success callback sees the same type that went
        // into the saved order, even if the radio selection changes while the request is pending.
        int payType = paymentType;
        params.put("payType", payType);
        params.put("remark", "");
        RxHttp.postJson("/order/save")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(params)))
                .asResponse(String.class).as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<String>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        // The response data is passed as the order id. The payment type the order
                        // was saved with decides whether /order/pay is parsed as a String or a
                        // WechatPayBean.
                        if (payType == 1) {
                            // The order id is the response's data string.
                            startPayment(PayDialog.this, response.getData(), String.class);
                        } else if (payType == 2) {
                            startPayment(PayDialog.this, response.getData(), WechatPayBean.class);
                        }
                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    /**
     * A raw Class is accepted so that both String.class and WechatPayBean.class can be passed from
     * one call site.
     */
    public static void startPayment(PayDialog dialog, String orderId, Class clazz) {
        dialog.requestPayment(orderId, clazz);
    }

    private <T> void requestPayment(String id, Class<T> clazz) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", id);
        RxHttp.postJson("/order/pay")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(params)))
                .asResponse(clazz)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<T>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<T> stringBaseResponse) {
                        T data = stringBaseResponse.getData();
                        // A String payload is passed to PayManager as an order string; a
                        // WechatPayBean payload goes to PayManager's WechatPayBean overload.
                        if (data instanceof String) {
                            String orderStr = (String) data;
                            PayManager.with(activity).pay(orderStr);
                        } else if (data instanceof WechatPayBean) {
                            WechatPayBean wechatPayBean = (WechatPayBean) data;
                            if (wechatPayBean != null) {
                                PayManager.with(activity).pay(wechatPayBean);
                            }
                        }
                        // The dialog closes after any successful response, whether or not a
                        // payment was started.
                        PayDialog.this.dismiss();
                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                });
    }


    /**
     * Picks the order flow: MEMBER_UPGRADE sends orderType 1 with a VIP plan, and RECHARGE sends
     * orderType 2 with a free amount.
     */
    public enum PaymentMode {
        MEMBER_UPGRADE,
        RECHARGE;

        PaymentMode() {

        }
    }
}
