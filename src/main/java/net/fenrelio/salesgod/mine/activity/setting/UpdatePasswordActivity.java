/*
 * Lets a user reset their password by phone verification. The get-code button posts the phone
 * number to /sendPhoneCode and starts the button's countdown on success. Submit validates all four
 * fields, calls /checkPhoneCode, and only if that succeeds calls /account/update with the new
 * password. Every request body is a map turned into JSON, encrypted with KEY and sent as the
 * single field request_data. After the update succeeds, the stored login account, if one exists,
 * is overwritten with the typed phone and password, and the activity is finished. A failure at any
 * step only shows errorMsg as a toast.
 */
package net.fenrelio.salesgod.mine.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.bridenix.androidlibrary.ui.widget.ZSLMsgCodeButton;

import java.util.HashMap;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.network.bean.LoginAccountBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AutoDisposeConverter;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.ActivityStack;
import unnamed.AppUtils;
import unnamed.InputFilters;
import unnamed.KeyboardUtils;
import unnamed.LoginAccountStore;

/**
 * @see UpdatePhoneActivity 此类一样
 * 修改密码
 */
public class UpdatePasswordActivity extends AppBaseActivity {

    /** 加密 request_data 的密钥 */
    private static final String KEY = "YOUR_REQUEST_DATA_KEY";

    /**
     * These view fields are filled by UpdatePasswordActivity_ViewBinding and are null before it
     * runs and after its unbind, so every method below assumes a live binding.
     */
    @BindView(R.id.et_phone)
    public EditText mEtPhone;
    @BindView(R.id.et_code)
    public EditText mEtCode;
    @BindView(R.id.mcb_get_code)
    public ZSLMsgCodeButton mMcbGetCode;
    @BindView(R.id.et_password_first)
    public EditText mEtPasswordFirst;
    @BindView(R.id.cb_show_password_first)
    public CheckBox mCbShowPasswordFirst;
    @BindView(R.id.et_password_second)
    public EditText mEtPasswordSecond;
    @BindView(R.id.cb_show_password_second)
    public CheckBox mCbShowPasswordSecond;

    @Override
    public Object getLayoutId() {
        return R.layout.activity_update_password;
    }

    @Override
    public void initData() {
        super.initData();
        // The page title is shown as the left text beside the back icon.
        titleBar.setLeftImage(R.drawable.icon_back_black);
        titleBar.setLeftText("修改密码");
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        // Paints the status bar white to match the white title bar background set in initTitleBar.
        KeyboardUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.color_white), 0);
    }

    @OnClick({R.id.mcb_get_code, R.id.btn_submit})
    public void onViewClicked(View view) {
        // Both ids arrive here from the debounced listeners in the binding class. Any other id
        // falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.mcb_get_code:
                sendCode();
                break;
            case R.id.btn_submit:
                updatePassword();
                break;
        }
    }


    /**
     * 初始化标题栏
     */
    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleBackgroundColor(ContextCompat.getColor(activity, R.color.color_white));
        titleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.color_333333));
        // Length caps match the checks below: 11 characters for a phone and 6 for the code. The 16
        // for passwords is the longest string the password pattern accepts: one leading letter
        // plus at most 15 more.
        mEtPhone.setFilters(InputFilters.getInstance(activity).maxLengthFilters(11));
        mEtCode.setFilters(InputFilters.getInstance(activity).maxLengthFilters(6));
        mEtPasswordFirst.setFilters(InputFilters.getInstance(activity).maxLengthFilters(16));
        mEtPasswordSecond.setFilters(InputFilters.getInstance(activity).maxLengthFilters(16));
    }


    /**
     * 初始化监听器
     */
    @Override
    public void initListener() {
        super.initListener();
        // Each checkbox toggles only its own field. Checked swaps in
        // HideReturnsTransformationMethod so the text shows in clear; unchecked restores
        // PasswordTransformationMethod so the text is masked again.
        mCbShowPasswordFirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mEtPasswordFirst.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtPasswordFirst.setTransformationMethod(PasswordTransformationMethod.getInstance());

                }

            }
        });
        mCbShowPasswordSecond.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mEtPasswordSecond.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtPasswordSecond.setTransformationMethod(PasswordTransformationMethod.getInstance());

                }
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // The trimmed phone is checked for emptiness before format, so the user gets the more
        // specific prompt. A failed check shows a toast and sends nothing.
        String phone = mEtPhone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(getString(R.string.input_phone_tips));
        } else if (!AppUtils.isPhoneNumber(phone)) {
            ToastUtils.show(getString(R.string.input_correct_phone_tips));
        } else {

            HashMap<String, Object> map = new HashMap<>();
            // type is always 2 for code requests from this screen; UpdatePhoneActivity sends the
            // same value.
            map.put("type", 2);
            map.put("phone", phone);
            RxHttp.postJson("/sendPhoneCode")
                    .add("request_data", CryptoUtils.encrypt(KEY, GsonUtils.toJson(map)))
                    .asResponse(Object.class)
                    .as(AutoDisposeConverter.bindLifecycle(((LifecycleOwner) activity)))
                    .subscribe(new HttpObserver<BaseResponse<Object>>(activity) {
                        @Override
                        public void onSuccess(BaseResponse<Object> response) {
                            // The countdown starts only after the server reports success, so a
                            // failed send does not start it.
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


    /**
     * 修改密码
     */
    private void updatePassword() {
        // Checks run in a fixed order and stop at the first failure, showing exactly one toast:
        // phone empty, phone format, code empty, either password empty, pattern, then equality.
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        String password = mEtPasswordFirst.getText().toString().trim();
        String confirmPassword = mEtPasswordSecond.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(getString(R.string.input_phone_tips));
        } else if (!AppUtils.isPhoneNumber(phone)) {
            ToastUtils.show(getString(R.string.input_correct_phone_tips));
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.show(getResources().getString(R.string.tips_enter_the_verfication_code));
        } else if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.show(getResources().getString(R.string.tips_enter_the_password));
        } else if(!AppUtils.matchesPattern("^[A-Za-z](?![a-zA-Z]+$)[0-9A-Za-z]{5,15}$", password) || !AppUtils.matchesPattern("^[A-Za-z](?![a-zA-Z]+$)[0-9A-Za-z]{5,15}$", confirmPassword)){
            ToastUtils.show(getResources().getString(R.string.tips_the_passwod_rule));
        } else if (!AppUtils.isTextEqual(password, confirmPassword)) {
            ToastUtils.show(getResources().getString(R.string.tips_the_password_different));
        } else {
            // params, phone, code and password are captured by the anonymous callbacks below, so
            // they must stay effectively final; params is also reused for the second request.
            HashMap<String, Object> params = new HashMap<>();

            params.put("phone", phone);
            params.put("code", code);
            // The code is verified first. /account/update is sent only from inside this success
            // callback, so a rejected code never reaches the update call.
            RxHttp.postJson("/checkPhoneCode")
                    .add("request_data", CryptoUtils.encrypt(KEY, GsonUtils.toJson(params)))
                    .asResponse(Object.class)
                    .as(AutoDisposeConverter.bindLifecycle(((LifecycleOwner) activity)))
                    .subscribe(new HttpObserver<BaseResponse<Object>>(activity) {
                        @Override
                        public void onSuccess(BaseResponse<Object> response) {
                            // Clearing drops phone and code, so the update body carries only the
                            // new password.
                            params.clear();
                            params.put("password", password);
                            RxHttp.postJson("/account/update")
                                    .add("request_data", CryptoUtils.encrypt(KEY, GsonUtils.toJson(params)))
                                    .asResponse(Object.class)
                                    .as(AutoDisposeConverter.bindLifecycle(((LifecycleOwner) UpdatePasswordActivity.this.activity)))
                                    .subscribe(new HttpObserver<BaseResponse<Object>>(UpdatePasswordActivity.this.activity) {
                                        @Override
                                        public void onSuccess(BaseResponse<Object> response) {
                                            // Stored credentials change only when an account was
                                            // saved before. The saved name becomes the typed phone
                                            // and the saved password becomes the one just sent.
                                            LoginAccountBean loginAccountBean = LoginAccountStore.getInstance(UpdatePasswordActivity.this.activity).getLoginAccount();
                                            if (loginAccountBean != null) {
                                                loginAccountBean.setName(phone);
                                                loginAccountBean.setPassword(password);
                                                LoginAccountStore.getInstance(UpdatePasswordActivity.this.activity).saveLoginAccount(loginAccountBean);
                                            }
                                            // The screen closes only on full success. On either
                                            // error it stays open with the inputs intact for
                                            // another try.
                                            ActivityStack.getInstance().finishActivity(UpdatePasswordActivity.this.activity);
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
