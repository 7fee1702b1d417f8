/*
 * Shows the company passed in the intent and, when the button is pressed, claims it for the
 * signed-in member through /company/claim. initData reads and displays the company. The click
 * handler calls claimCompany, which refuses without a company and otherwise sends the company id
 * encrypted. On success it stores the returned member, broadcasts two refresh events and closes
 * the screen; on failure the screen stays open so the claim can be retried.
 */
package net.fenrelio.salesgod.nearbycustomers.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;

import java.util.HashMap;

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
import unnamed.LoginAccountStore;

/**
 * 认领企业: a company member (type "2") claims the company of the extra "companyBean" (null when the
 * detail load failed). The answer is the member with its company set, which is stored, and the
 * member and company cards are told to reload.
 */
public class CompanyClaimActivity extends AppBaseActivity {

    @BindView(R.id.riv_company_logo)
    public RoundedImageView mRivCompanyLogo;
    @BindView(R.id.tv_company_name)
    public TextView mTvCompanyName;

    /**
     * Read once in initData; it is null when the extra is missing, which claimCompany checks
     * before sending.
     */
    public CompanyBean company;

    @Override
    public Object getLayoutId() {
        return R.layout.activity_company_claim;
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
        titleBar.setLeftImage(R.drawable.icon_back_black);
        titleBar.setLeftText("认领企业");
        titleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.color_333333));
    }

    @Override
    public void initData() {
        super.initData();
        company = (CompanyBean) getIntent().getSerializableExtra("companyBean");
        // Without a company the logo and name views keep their layout defaults.
        if (company != null) {
            imageLoader.loadImage(activity, company.getLogo(), mRivCompanyLogo, R.mipmap.default_img);
            mTvCompanyName.setText(company.getName());
        }
    }

    @OnClick(R.id.btn_claim)
    public void onViewClicked(View v) {
        claimCompany();
    }

    /**
     * 认领
     */
    private void claimCompany() {
        // Checked again here because the button can be pressed whatever initData found.
        if (company == null) {
            ToastUtils.show("未获取到企业信息");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("companyId", company.getId());
        RxHttp.postJson("/company/claim")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(params)))
                .asResponse(MemberBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<MemberBean>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<MemberBean> response) {
                        MemberBean member = response.getData();
                        if (member != null) {
                            // The member is saved only when present, but the refresh events below
                            // are posted either way.
                            LoginAccountStore.getInstance(activity).saveMember(member);
                        }
                        // The posted value on each channel is just the channel's own name.
                        LiveEventBus.get("refreshMemberInfo").post("refreshMemberInfo");
                        LiveEventBus.get("refreshCompanyCard").post("refreshCompanyCard");
                        ToastUtils.show("认领成功");
                        // The screen closes only on success.
                        ActivityStack.getInstance().finishActivity(activity);
                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        // The screen stays open, so the user can press claim again.
                        ToastUtils.show(errorMsg);
                    }
                });
    }
}
