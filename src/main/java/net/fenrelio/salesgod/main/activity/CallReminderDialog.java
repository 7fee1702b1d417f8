/*
 * Shows an incoming-call card in a narrowed dialog window, driven by the push payload. initData
 * parses the payload, and loadSender then fetches the sender as a MemberBean. From the member's
 * type it fills either the person card (types "1" and "3") or the company card (type "2"). Only
 * after that does loadCallPurpose fetch the call log by callId and write the highlighted purpose
 * line. Both cards draw the same "memberId=" QR code at different sizes. Each request is tied to
 * the activity's lifecycle, and a failure only shows a toast.
 */
package net.fenrelio.salesgod.main.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.network.bean.CallLogBean;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.bean.MemberBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;
import net.fenrelio.salesgod.utils.jiguang.NotificationData;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityStack;
import unnamed.AppUtils;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import com.zhy.view.flowlayout.TagAdapter;
import unnamed.QrCodeUtils;
import unnamed.AutoDisposeConverter;

public class CallReminderDialog extends AppBaseActivity {

    @BindView(R.id.tv_call_purpose)
    public TextView mTvCallPurpose;
    @BindView(R.id.riv_member_header)
    public RoundedImageView mRivMemberHeader;
    @BindView(R.id.tv_member_name)
    public TextView mTvMemberName;
    @BindView(R.id.tv_member_post)
    public TextView mTvMemberPost;
    @BindView(R.id.tv_personal_company)
    public TextView mTvPersonalCompany;
    @BindView(R.id.ll_personal_company)
    public LinearLayout mLlPersonalCompany;
    @BindView(R.id.tv_personal_email)
    public TextView mTvPersonalEmail;
    @BindView(R.id.ll_personal_email)
    public LinearLayout mLlPersonalEmail;
    @BindView(R.id.tv_personal_address)
    public TextView mTvPersonalAddress;
    @BindView(R.id.ll_personal_address)
    public LinearLayout mLlPersonalAddress;
    @BindView(R.id.ll_member_card)
    public LinearLayout mLlMemberCard;
    @BindView(R.id.riv_company_logo)
    public RoundedImageView mRivCompanyLogo;
    @BindView(R.id.tv_company_name)
    public TextView mTvCompanyName;
    @BindView(R.id.tfl_company_labels)
    public TagFlowLayout mTflCompanyLabels;
    @BindView(R.id.tv_company_legal_person)
    public TextView mTvCompanyLegalPerson;
    @BindView(R.id.tv_company_lead_title)
    public TextView mTvCompanyLeadTitle;
    @BindView(R.id.tv_company_email)
    public TextView mTvCompanyEmail;
    @BindView(R.id.ll_company_email)
    public LinearLayout mLlCompanyEmail;
    @BindView(R.id.tv_company_website)
    public TextView mTvCompanyWebsite;
    @BindView(R.id.ll_company_website)
    public LinearLayout mLlCompanyWebsite;
    @BindView(R.id.tv_company_address)
    public TextView mTvCompanyAddress;
    @BindView(R.id.ll_company_address)
    public LinearLayout mLlCompanyAddress;
    @BindView(R.id.ll_company_card)
    public LinearLayout mLlCompanyCard;
    @BindView(R.id.iv_qr_code)
    public ImageView mIvQrCode;

    /**
     * Parsed from the push extra; it supplies the sender id for loadSender and the callId for
     * loadCallPurpose.
     */
    public NotificationData notificationData;
    /**
     * Filled by loadSender before loadCallPurpose starts, and read again inside the purpose
     * callback.
     */
    public MemberBean member;

    /**
     * Holds the result of the last purpose request. A null response leaves the purpose text unset.
     */
    public CallLogBean callLog;

    @Override
    public void initBase() {
        super.initBase();
        // Touching outside the window closes the activity, as a dialog would.
        setFinishOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is the screen width less 60 dp. For example, on a 1080 px screen where 60 dp
        // come to 180 px, it is 900 px wide.
        lp.width = AppUtils.getScreenSize(activity)[0] - AppUtils.dpToPx(activity, 60.0F);
        window.setAttributes(lp);
    }

    @Override
    public Object getLayoutId() {
        return R.layout.dialog_call_reminder;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String notification = bundle.getString("cn.jpush.android.EXTRA");
            if (!TextUtils.isEmpty(notification)) {
                notificationData = GsonUtils.fromJson(notification, NotificationData.class);
                // Loading starts only when the payload parsed to an object. Otherwise the screen
                // stays empty until it is closed.
                if (notificationData != null) loadSender();
            }
        }
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                ActivityStack.getInstance().finishActivity(activity);
                break;
        }
    }

    /**
     * Needs both notificationData and member to be set, so it is only reached from loadSender's
     * success path.
     */
    private void loadCallPurpose() {
        Map<String, Object> params = new HashMap<>();
        params.put("callId", notificationData.getCallId());
        // Sends callId as encrypted JSON in request_data, shaped like the mark request.
        RxHttp.postJson("/call/history/target")
                .add("request_data", CryptoUtils.encrypt("YOUR_16_CHAR_KEY", GsonUtils.toJson(params)))
                .asResponse(CallLogBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<CallLogBean>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<CallLogBean> response) {
                        callLog = response.getData();
                        if (callLog != null) {
                            // For a person, the highlighted name is the member's own user name,
                            // followed by the purpose.
                            if (TextUtils.equals(member.getType(), "1")) {
                                String purposeText = String.format("<font color='#1AA0FF'>%1s</font>来电，目的：%2s", member.getUserName(), callLog.getPurpose());
                                mTvCallPurpose.setText(Html.fromHtml(purposeText));
                            } else if (TextUtils.equals(member.getType(), "2")) {
                                String companyName;
                                // For a company, the name comes from the member's company and
                                // falls back to the call log's companyName when the member has
                                // none.
                                if (member.getCompany() == null) {
                                    companyName = callLog.getCompanyName();
                                } else companyName = member.getCompany().getName();
                                String purposeText = String.format("<font color='#1AA0FF'>%1s</font>来电，目的：%2s", companyName, callLog.getPurpose());
                                mTvCallPurpose.setText(Html.fromHtml(purposeText));
                            } else if (TextUtils.equals(member.getType(), "3")) {
                                String companyName;
                                if (member.getCompany() == null) {
                                    companyName = callLog.getCompanyName();
                                } else companyName = member.getCompany().getName();
                                // For a company salesperson, both the company name and the user
                                // name are highlighted, and the company name uses the same
                                // fallback.
                                String purposeText = String.format("<font color='#1AA0FF'>%1s</font>销售人员<font color='#1AA0FF'>%2s</font>来电，目的：%3s", companyName, member.getUserName(), callLog.getPurpose());
                                mTvCallPurpose.setText(Html.fromHtml(purposeText));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    private void loadSender() {
        // Loads the payload's sender as a member. The purpose request starts only after this
        // succeeds, because loadCallPurpose reads the member's type and names.
        RxHttp.postJson(String.format("/member/%s", notificationData.getSender()))
                .asResponse(MemberBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<MemberBean>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<MemberBean> response) {
                        // Stored before loadCallPurpose runs, since its callback reads this
                        // field.
                        member = response.getData();
                        // Neither card nor purpose is shown when the response has no data. A type
                        // other than "1", "2" or "3" fills no card but still requests the purpose.
                        if (member != null) {
                            if (TextUtils.equals(member.getType(), "1")) {
                                //个人
                                bindMemberCard(member);
                            } else if (TextUtils.equals(member.getType(), "2")) {
                                //独立公司
                                bindCompanyCard(member);
                            } else if (TextUtils.equals(member.getType(), "3")) {
                                //公司销售人员
                                bindMemberCard(member);
                            }
                            loadCallPurpose();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * Shows the person card and hides the company card. Title, email, address and company rows
     * each collapse when their value is empty.
     */
    private void bindMemberCard(MemberBean member) {
        mLlMemberCard.setVisibility(View.VISIBLE);
        mLlCompanyCard.setVisibility(View.GONE);
        // R.mipmap.default_img is passed along as the fallback picture for the avatar.
        imageLoader.loadImage(activity, member.getAvatar(), mRivMemberHeader, R.mipmap.default_img);
        mTvMemberName.setText(member.getUserName());
        if (TextUtils.isEmpty(member.getTitle())) {
            mTvMemberPost.setVisibility(View.GONE);
        } else {
            mTvMemberPost.setVisibility(View.VISIBLE);
            mTvMemberPost.setText(member.getTitle());
        }
        // A type "1" member shows their own email and address. A type "3" member shows their
        // company's name, email and address in the same rows.
        if (TextUtils.equals(member.getType(), "1")) {
            if (!TextUtils.isEmpty(member.getEmail())) {
                mLlPersonalEmail.setVisibility(View.VISIBLE);
                mTvPersonalEmail.setText(member.getEmail());
            } else mLlPersonalEmail.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(member.getAddress())) {
                mLlPersonalAddress.setVisibility(View.VISIBLE);
                mTvPersonalAddress.setText(member.getAddress());
            } else mLlPersonalAddress.setVisibility(View.GONE);
        } else if (TextUtils.equals(member.getType(), "3")) {
            CompanyBean company = member.getCompany();
            if (company != null) {
                mLlPersonalCompany.setVisibility(View.VISIBLE);
                mTvPersonalCompany.setText(company.getName());
            } else mLlPersonalCompany.setVisibility(View.GONE);
            // With no company, all three company rows are hidden.
            if (company != null && !TextUtils.isEmpty(company.getEmail())) {
                mLlPersonalEmail.setVisibility(View.VISIBLE);
                mTvPersonalEmail.setText(company.getEmail());
            } else mLlPersonalEmail.setVisibility(View.GONE);
            if (company != null && !TextUtils.isEmpty(company.getAddress())) {
                mLlPersonalAddress.setVisibility(View.VISIBLE);
                mTvPersonalAddress.setText(company.getAddress());
            } else mLlPersonalAddress.setVisibility(View.GONE);
        }
        // The person card's QR code is 194 dp square and encodes "memberId=" plus the id, for
        // example "memberId=42".
        mIvQrCode.setImageBitmap(QrCodeUtils.createQrCode("memberId=" + member.getMemberId(),
                AppUtils.dpToPx(activity, 194.0F),
                AppUtils.dpToPx(activity, 194.0F), null));
    }

    /**
     * Shows the company card and hides the person card. Every field after that is read from the
     * member's company.
     */
    private void bindCompanyCard(MemberBean member) {
        mLlMemberCard.setVisibility(View.GONE);
        mLlCompanyCard.setVisibility(View.VISIBLE);
        CompanyBean company = member.getCompany();
        // Without a company, the company card stays visible but its fields are left unfilled.
        if (company == null) return;
        imageLoader.loadImage(activity, company.getLogo(), mRivCompanyLogo, R.mipmap.default_img);
        mTvCompanyName.setText(company.getName());
        String tag = company.getTags();
        // Tags arrive as one comma-separated string, for example "retail,export" becomes two
        // labels. An empty string hides the label row.
        if (!TextUtils.isEmpty(tag)) {
            mTflCompanyLabels.setVisibility(View.VISIBLE);
            List<String> splitTag = new ArrayList<>(Arrays.asList(tag.split(",")));
            mTflCompanyLabels.setAdapter(new TagAdapter<String>(splitTag) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Each label is a fresh item_label view, inflated without a parent.
                    TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_label, null);
                    tv.setText(s);
                    return tv;
                }
            });
        } else mTflCompanyLabels.setVisibility(View.GONE);
        mTvCompanyLegalPerson.setText(company.getLegalPerson());
        mTvCompanyLeadTitle.setText(company.getLeadTitle());
        // Email, website and address rows each collapse when their value is empty. Legal person
        // and lead title are always set, even when empty.
        if (TextUtils.isEmpty(company.getEmail())) {
            mLlCompanyEmail.setVisibility(View.GONE);
        } else {
            mLlCompanyEmail.setVisibility(View.VISIBLE);
            mTvCompanyEmail.setText(company.getEmail());
        }
        if (TextUtils.isEmpty(company.getUrl())) {
            mLlCompanyWebsite.setVisibility(View.GONE);
        } else {
            mLlCompanyWebsite.setVisibility(View.VISIBLE);
            mTvCompanyWebsite.setText(company.getUrl());
        }
        if (TextUtils.isEmpty(company.getAddress())) {
            mLlCompanyAddress.setVisibility(View.GONE);
        } else {
            mLlCompanyAddress.setVisibility(View.VISIBLE);
            mTvCompanyAddress.setText(company.getAddress());
        }
        // The company card draws a smaller 69 dp QR code, but with the same "memberId=" content as
        // the person card.
        mIvQrCode.setImageBitmap(QrCodeUtils.createQrCode("memberId=" + member.getMemberId(),
                AppUtils.dpToPx(activity, 69.0F),
                AppUtils.dpToPx(activity, 69.0F), null));
    }

}
