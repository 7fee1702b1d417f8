/*
 * Collects free-text feedback, capped at 100 characters, and posts it encrypted to the save
 * endpoint when the submit button is clicked. Input that is blank or only whitespace shows a toast
 * and sends nothing. On success the server's message is shown and the activity is finished through
 * ActivityStack. On error only the error message is toasted, and the typed text stays in the
 * field.
 */
package net.fenrelio.salesgod.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;

import java.util.HashMap;
import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityStack;
import unnamed.AutoDisposeConverter;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.InputFilters;
import unnamed.KeyboardUtils;

public class FeedbackActivity extends AppBaseActivity {

    @BindView(R.id.et_content)
    public EditText mEtContent;

    @Override
    public Object getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initData() {
        super.initData();
        titleBar.setLeftImage(R.drawable.icon_back_black);
        titleBar.setLeftText("\u610f\u89c1\u53cd\u9988");
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        KeyboardUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.color_white), 0);
    }

    /**
     * 提交
     */
    @OnClick(R.id.btn_submit)
    public void onViewClicked(View v) {
        // The binding attaches this method only to btn_submit, so only that case does any work.
        switch (v.getId()) {
            case R.id.btn_submit:
                submitFeedback();
                break;
            default:
                break;
        }
    }

    /**
     * 校验、组装
     */
    private void submitFeedback() {
        // The text is trimmed before the check, so spaces alone count as empty, and the trimmed
        // text is what gets sent.
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u610f\u89c1\u53cd\u9988\u5185\u5bb9");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", content);
        // The response is parsed as a list of strings, but only its message is used.
        RxHttp
                .postJson("/feedback/save")
                .add("request_data", CryptoUtils.encrypt("YOUR_SERVER_KEY", GsonUtils.toJson(params)))
                .asResponseList(String.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<List<String>>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<List<String>> o) {
                        ToastUtils.show(o.getMsg());
                        // The screen closes after the server's message has been toasted.
                        ActivityStack.getInstance().finishActivity(activity);
                    }

                    @Override
                    public void onError(Throwable throwable, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleBackgroundColor(ContextCompat.getColor(activity, R.color.color_white));
        titleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.color_333333));
        // Limits the input to 100 characters. The filter is set here in initTitleBar, together
        // with the title bar colors.
        mEtContent.setFilters(InputFilters.getInstance(activity).maxLengthFilters(100));
    }
}
