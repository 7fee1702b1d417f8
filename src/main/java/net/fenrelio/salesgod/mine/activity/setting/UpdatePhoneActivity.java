/*
 * Lets a user change the account's phone number. The get-code button sends the new number to
 * /sendPhoneCode. The update button verifies the code with /checkPhoneCode and, only after that
 * succeeds, posts the new phone to /account/update. Each request body is a map serialised to JSON,
 * encrypted with KEY and sent as request_data. On success it writes the new phone into the stored
 * member record and, as the name, into the stored login account, each only if present. It then
 * posts on the refreshMemberInfo channel and finishes itself.
 */
package net.fenrelio.salesgod.mine.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.bridenix.androidlibrary.ui.widget.ZSLMsgCodeButton;

import java.util.HashMap;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.network.bean.LoginAccountBean;
import net.fenrelio.salesgod.network.bean.MemberBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityStack;
import unnamed.AppUtils;
import unnamed.AutoDisposeConverter;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.InputFilters;
import unnamed.KeyboardUtils;
import unnamed.LoginAccountStore;

/**
 * @see UpdatePasswordActivity 此类一样
 * 更换手机号码
 */
public class UpdatePhoneActivity extends AppBaseActivity {

    /** 加密 request_data 的密钥 */
    private static final String KEY = "YOUR_REQUEST_DATA_KEY";

    /**
     * These view fields are filled by UpdatePhoneActivity_ViewBinding and are null outside a bind
     * and unbind pair.
     */
    @BindView(R.id.et_new_phone)
    public EditText mEtNewPhone;
    @BindView(R.id.et_code)
    public EditText mEtCode;
    @BindView(R.id.mcb_get_code)
    public ZSLMsgCodeButton mMcbGetCode;

    @Override
    public Object getLayoutId() {
        return R.layout.activity_update_phone;
    }

    @Override
    public void initData() {
        super.initData();
        titleBar.setLeftImage(R.drawable.icon_back_black);
        titleBar.setLeftText("更换手机号码");
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        KeyboardUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.color_white), 0);
    }

    @OnClick({R.id.mcb_get_code, R.id.btn_update_phone})
    public void onViewClicked(View view) {
        // Any id other than these two is ignored.
        switch (view.getId()) {
            case R.id.mcb_get_code:
                sendCode();
                break;
            case R.id.btn_update_phone:
                updatePhone();
                break;
        }
    }


    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleBackgroundColor(ContextCompat.getColor(activity, R.color.color_white));
        titleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.color_333333));
        // Limits of 11 characters for the number and 6 for the code. The number is still checked
        // with AppUtils.isPhoneNumber before any request is sent.
        mEtNewPhone.setFilters(InputFilters.getInstance(activity).maxLengthFilters(11));
        mEtCode.setFilters(InputFilters.getInstance(activity).maxLengthFilters(6));
    }

    private void sendCode() {
        // Empty input and bad format give different toasts, and both stop before any request is
        // built.
        String phone = mEtNewPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(getString(R.string.input_phone_tips));
        } else if (!AppUtils.isPhoneNumber(phone)) {
            ToastUtils.show(getString(R.string.input_correct_phone_tips));
        } else {
            HashMap<String, Object> map = new HashMap<>();
            // Same type value and endpoint as the password screen's code request; only the field
            // that is read differs.
            map.put("type", 2);
            map.put("phone", phone);
            RxHttp.postJson("/sendPhoneCode")
                    .add("request_data", CryptoUtils.encrypt(KEY, GsonUtils.toJson(map)))
                    .asResponse(Object.class)
                    .as(AutoDisposeConverter.bindLifecycle(((LifecycleOwner) activity)))
                    .subscribe(new HttpObserver<BaseResponse<Object>>(activity) {
                        @Override
                        public void onSuccess(BaseResponse<Object> response) {
                            // The countdown begins only when the server reports success, and the
                            // server's message is shown after it.
                            mMcbGetCode.startCountdown();
                            ToastUtils.show(response.getMsg());
                        }

                        @Override
                        public void onError(Throwable t, String errorMsg) {
                            ToastUtils.show(errorMsg);
                        }
                    });
        }
    }

    private void updatePhone() {
        // Validation stops at the first failing check. The code is only tested for being
        // non-empty, while its length is capped by the input filter.
        String phone = mEtNewPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(getString(R.string.input_phone_tips));
        } else if (!AppUtils.isPhoneNumber(phone)) {
            ToastUtils.show(getString(R.string.input_correct_phone_tips));

        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("code", code);
            // The verify call must succeed before the update is sent. The update is nested in its
            // success callback, so an error from either call only shows a toast and leaves the
            // screen open.
            RxHttp.postJson("/checkPhoneCode")
                    .add("request_data", CryptoUtils.encrypt(KEY, GsonUtils.toJson(params)))
                    .asResponse(Object.class)
                    .as(AutoDisposeConverter.bindLifecycle(((LifecycleOwner) activity)))
                    .subscribe(new HttpObserver<BaseResponse<Object>>(activity) {
                        @Override
                        public void onSuccess(BaseResponse<Object> response) {
                            // Reuses the captured map: clearing drops the code, and phone is put
                            // back, so the update body holds just the new number.
                            params.clear();
                            params.put("phone", phone);
                            RxHttp.postJson("/account/update")
                                    .add("request_data", CryptoUtils.encrypt(KEY, GsonUtils.toJson(params)))
                                    .asResponse(Object.class)
                                    .as(AutoDisposeConverter.bindLifecycle(((LifecycleOwner) UpdatePhoneActivity.this.activity)))
                                    .subscribe(new HttpObserver<BaseResponse<Object>>(UpdatePhoneActivity.this.activity) {
                                        @Override
                                        public void onSuccess(BaseResponse<Object> response) {
                                            ToastUtils.show(response.getMsg());
                                            // Two stores are updated separately: the member record
                                            // gets the new phone, and the login account gets it as
                                            // its name. Either update is skipped when nothing was
                                            // saved before.
                                            MemberBean memberBean = LoginAccountStore.getInstance(UpdatePhoneActivity.this.activity).getMemberBean();
                                            if (memberBean != null) {
                                                memberBean.setPhone(phone);
                                                LoginAccountStore.getInstance(UpdatePhoneActivity.this.activity).saveMember(memberBean);
                                            }
                                            LoginAccountBean loginAccountBean = LoginAccountStore.getInstance(UpdatePhoneActivity.this.activity).getLoginAccount();
                                            if (loginAccountBean != null) {
                                                loginAccountBean.setName(phone);
                                                LoginAccountStore.getInstance(UpdatePhoneActivity.this.activity).saveLoginAccount(loginAccountBean);
                                            }
                                            // Posted after both save calls, with the channel key
                                            // and the value both set to refreshMemberInfo.
                                            LiveEventBus.get("refreshMemberInfo").post("refreshMemberInfo");
                                            // Finishing comes last, after the toast, the saves and
                                            // the event.
                                            ActivityStack.getInstance().finishActivity(UpdatePhoneActivity.this.activity);
                                        }

                                        @Override
                                        public void onError(Throwable t, String errorMsg) {
                                            ToastUtils.show(errorMsg);
                                        }
                                    });
                        }

                        @Override
                        public void onError(Throwable t, String errorMsg) {
                            ToastUtils.show(errorMsg);
                        }
                    });

        }
    }
}
