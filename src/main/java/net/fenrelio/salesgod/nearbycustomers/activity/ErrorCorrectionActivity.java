/*
 * Shows the company name from the launching intent, collects where the company's information is
 * wrong and what it should say, and posts both to /correction/save. initData reads the
 * serializable "companyBean" extra once into company. The submit button is wired by
 * ErrorCorrectionActivity_ViewBinding to onViewClicked, which calls submit; submit checks the
 * company and both fields before sending anything. The parameters become JSON, are encrypted by
 * CryptoUtils and sent as the single field request_data, with the request tied to the activity's
 * lifecycle. On success the screen closes through ActivityStack; on failure the server's message
 * is toasted.
 */
package net.fenrelio.salesgod.nearbycustomers.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;

import java.util.HashMap;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityStack;
import unnamed.AutoDisposeConverter;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.KeyboardUtils;

/**
 * 企业纠错: the member reports where a company's information is wrong and what it should say. The
 * extra "companyBean" may carry only the id and the name; the record then appears in
 * ErrorCorrectionRecordActivity.
 */
public class ErrorCorrectionActivity extends AppBaseActivity {

    @BindView(R.id.tv_company_name)
    public TextView mTvCompanyName;
    @BindView(R.id.et_place)
    public EditText mEtPlace;
    @BindView(R.id.et_content)
    public EditText mEtContent;

    /**
     * Set only in initData and null when the extra is missing, which is why submit checks it
     * before reading id or name.
     */
    public CompanyBean company;

    @Override
    public Object getLayoutId() {
        return R.layout.activity_error_correction;
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        // Matches the status bar to the white title bar set up in initTitleBar.
        KeyboardUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.color_white), 0);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleBackgroundColor(ContextCompat.getColor(activity, R.color.color_white));
        titleBar.setLeftImage(R.drawable.icon_back_black);
        titleBar.setLeftText("企业纠错");
        titleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.color_333333));
    }

    @Override
    public void initData() {
        super.initData();
        // getSerializableExtra returns null when the extra is absent; the name view is then left
        // as the layout defines it.
        company = (CompanyBean) getIntent().getSerializableExtra("companyBean");
        if (company != null) {
            mTvCompanyName.setText(company.getName());
        }
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked(View v) {
        submit();
    }

    /**
     * 提交纠错
     */
    private void submit() {
        // The detail screen passes a null bean when its load failed.
        if (company == null) {
            ToastUtils.show("未获取到企业信息");
            return;
        }
        // Inputs are trimmed, so a field of only spaces counts as empty. The checks run in the
        // order company, place, content, and the first one that fails toasts its own message and
        // stops the submit.
        String place = mEtPlace.getText().toString().trim();
        if (TextUtils.isEmpty(place)) {
            ToastUtils.show("请输入纠错位置");
            return;
        }
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请输入纠错内容");
            return;
        }
        // Id and name are copied from the bean as they are; place and content are the trimmed
        // strings checked above.
        HashMap<String, Object> params = new HashMap<>();
        params.put("companyId", company.getId());
        params.put("companyName", company.getName());
        params.put("place", place);
        params.put("content", content);
        // The whole map goes out as one encrypted string in a JSON body; the answer's data is read
        // as a plain Object and not used.
        RxHttp.postJson("/correction/save")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(params)))
                .asResponse(Object.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<Object>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        ToastUtils.show("提交成功");
                        // Going through ActivityStack drops the activity from the tracked list as
                        // well as finishing it.
                        ActivityStack.getInstance().finishActivity(activity);
                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                });
    }
}
