/*
 * Lets the member edit the tag list of their company. On start it fetches the member record, keeps
 * its company and fills the text box with the company's current tags. Submitting sends the company
 * id and the edited text, encrypted, to the tag-save endpoint. A success posts a
 * refreshCompanyCard event and closes the screen, while a failure only shows the error message.
 * Submit is refused until the fetch has set the company.
 */
package net.fenrelio.salesgod.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.HashMap;
import java.util.Map;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.bean.MemberBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityStack;
import unnamed.AutoDisposeConverter;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.KeyboardUtils;

/**
 * 设定关键词: 企业的关键词即企业名片上的标签（tags，逗号分隔）
 */
public class SettingKeywordsActivity extends AppBaseActivity {

    @BindView(R.id.et_keywords)
    public EditText mEtKeywords;

    /** 会员所属企业，由 /member/detail 取得 */
    public CompanyBean company;

    @Override
    public Object getLayoutId() {
        return R.layout.activity_setting_keywords;
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        KeyboardUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.color_white), 0);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleBackgroundColor(ContextCompat.getColor(activity, R.color.color_white));
        titleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.color_333333));
    }

    @Override
    public void initData() {
        super.initData();
        titleBar.setLeftImage(R.drawable.icon_back_black);
        titleBar.setLeftText("设定关键词");
        loadCompany();
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked(View view) {
        // company stays null until loadCompany succeeds with a member that has a company, so this
        // guard also covers a slow or failed fetch and a member with no company.
        if (company == null) {
            ToastUtils.show("请先认领公司");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("companyId", company.getId());
        // The text is trimmed and each full-width comma becomes an ASCII one, so "a，b" is sent as
        // "a,b"; an empty box sends an empty string.
        map.put("tags", mEtKeywords.getText().toString().trim().replace('，', ','));
        // The map's JSON is encrypted and sent as the single field request_data, and the call goes
        // through AutoDisposeConverter.bindLifecycle with this activity as the lifecycle owner.
        RxHttp.postJson("/company/tags/save")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(map)))
                .asResponse(Object.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<Object>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        ToastUtils.show(response.getMsg());
                        //刷新企业名片的标签
                        LiveEventBus.get("refreshCompanyCard").post("refreshCompanyCard");
                        // The screen is finished only after the event has been posted, so the
                        // refresh is already queued when this screen closes.
                        ActivityStack.getInstance().finishActivity(activity);
                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    /**
     * 取会员所属企业，显示它现有的关键词
     */
    private void loadCompany() {
        RxHttp.postJson("/member/detail")
                .asResponse(MemberBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<MemberBean>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<MemberBean> response) {
                        MemberBean member = response.getData();
                        // If the member or its company is missing, company stays null and the box
                        // stays empty, which keeps submit blocked.
                        if (member != null && member.getCompany() != null) {
                            company = member.getCompany();
                            mEtKeywords.setText(company.getTags());
                        }
                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                });
    }
}
