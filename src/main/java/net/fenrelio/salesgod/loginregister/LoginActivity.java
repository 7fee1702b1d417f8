/*
 * Reads phone and password from two fields and checks them in order: phone present, phone format,
 * password present. It stops at the first failure with a toast. A passing pair is turned into
 * JSON, encrypted with CryptoUtils and posted as the single field request_data, and the request is
 * bound to the activity's lifecycle. On success, the typed phone and password are saved as the
 * login account before the returned member is handed to LoginManager; on error, the message is
 * shown as a toast.
 */
package net.fenrelio.salesgod.loginregister;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.toast.ToastUtils;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.network.bean.LoginAccountBean;
import net.fenrelio.salesgod.network.bean.MemberBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import java.util.HashMap;
import java.util.Map;

import rxhttp.wrapper.param.RxHttp;
import unnamed.AppUtils;
import unnamed.AutoDisposeConverter;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.InputFilters;
import unnamed.KeyboardUtils;
import unnamed.LoginAccountStore;
import unnamed.LoginManager;

/**
 * 登录: phone and password go to /account/login; the member it answers is stored with the
 * account, and LoginManager opens the main screen.
 */
public class LoginActivity extends AppBaseActivity {

    public EditText mEtPhone;
    public EditText mEtPassword;

    @Override
    public Object getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        KeyboardUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.color_white), 0);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        // Looked up in initTitleBar, the first hook after the content view is set, so both fields
        // exist before initListener wires the login button.
        mEtPhone = findViewById(R.id.et_phone);
        mEtPassword = findViewById(R.id.et_password);
        // The phone is capped at 11 characters and the password at 16.
        mEtPhone.setFilters(InputFilters.getInstance(activity).maxLengthFilters(11));
        mEtPassword.setFilters(InputFilters.getInstance(activity).maxLengthFilters(16));
        // The last account logged in with is filled in again.
        LoginAccountBean account = LoginAccountStore.getInstance(activity).getLoginAccount();
        if (account != null) {
            // Only the stored name (the phone) is filled back; the password field stays empty.
            mEtPhone.setText(account.getName());
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    private void login() {
        // Both values are trimmed, so surrounding spaces are dropped before the checks and before
        // the values are sent and saved.
        String phone = mEtPhone.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(getString(R.string.input_phone_tips));
            return;
        }
        if (!AppUtils.isMobilePhone(phone)) {
            ToastUtils.show(getString(R.string.input_correct_phone_tips));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(getString(R.string.tips_enter_the_password));
            return;
        }
        // These two keys are the whole JSON body that gets encrypted.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        // The reply is parsed as BaseResponse<MemberBean>, and the call is tied to this activity's
        // lifecycle through AutoDisposeConverter.
        RxHttp.postJson("/account/login")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(params)))
                .asResponse(MemberBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<MemberBean>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<MemberBean> response) {
                        LoginAccountBean account = new LoginAccountBean();
                        account.setName(phone);
                        account.setPassword(password);
                        // Saved before handleLogin runs, so initTitleBar fills this phone in the
                        // next time the login screen opens.
                        LoginAccountStore.getInstance(activity).saveLoginAccount(account);
                        LoginManager.getInstance().handleLogin(activity, response.getData());
                    }

                    @Override
                    public void onError(Throwable throwable, String errorMsg) {
                        // A failed login only shows the message; the fields keep their input so
                        // the user can retry.
                        ToastUtils.show(errorMsg);
                    }
                });
    }
}
