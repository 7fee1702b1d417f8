/*
 * Shows the signed-in member's own business card, hosts the company and personal contact lists as
 * two tabs, and adds contacts by scanning their card QR codes. initView builds the tab pager,
 * lazyLoad sizes the status bar spacer and requests the member detail, and onReady wires up the
 * search box and the refresh events. loadMemberDetail stores the result in memberBean and picks
 * renderMemberCard or renderCompanyCard from the member type. A scan goes from the scanner
 * activity through onActivityResult to handleScanResult, which opens links, confirms card payloads
 * in a dialog before the save request, or shows other text as a toast.
 */
package net.fenrelio.salesgod.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.bridenix.androidlibrary.ui.adapter.CommonPagerAdapter;
import com.bridenix.androidlibrary.ui.widget.NoScrollViewPager;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseFragment;
import net.fenrelio.salesgod.contacts.activity.CallLogActivity;
import net.fenrelio.salesgod.contacts.fragment.CompanyContactsFragment;
import net.fenrelio.salesgod.contacts.fragment.PersonalContactsFragment;
import net.fenrelio.salesgod.mine.activity.card.CompanyCardEditActivity;
import net.fenrelio.salesgod.mine.activity.card.PersonalCardEditActivity;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.bean.MemberBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import com.yanzhenjie.permission.runtime.Permission;
import unnamed.CommonDialog;
import unnamed.AppUtils;
import unnamed.AutoDisposeConverter;
import unnamed.ClickGuard;
import unnamed.CryptoUtils;
import com.zhy.view.flowlayout.TagAdapter;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import com.yanzhenjie.permission.AndPermission;
import unnamed.QrCodeUtils;
import unnamed.RoundOutlineProvider;
import unnamed.KeyboardUtils;

/**
 * 我的人脉：个人、企业名片及联系人列表
 */
public class MyContactsFragment extends AppBaseFragment {

    @BindView(R.id.slidingtablayout)
    public SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.viewpager)
    public NoScrollViewPager mNoScrollViewPager;
    /**
     * Search box. Its text is copied into keyword on every edit and sent to the contact tabs over
     * the event bus from the listeners set up in onReady.
     */
    @BindView(R.id.et_search)
    public EditText mEtSearch;
    /**
     * Spacer whose height lazyLoad sets to the system status bar height, so the content below
     * starts under the status bar.
     */
    @BindView(R.id.view_status)
    public View mStatusBar;

    /**
     * Holds both cards. It is hidden only when a type "2" member has no company and is made
     * visible again whenever a card renders.
     */
    @BindView(R.id.fl_top_root_layout)
    public FrameLayout mFlTopRootLayout;

    /**
     * Company card, shown for member type "2". renderMemberCard and renderCompanyCard each show
     * one card and hide the other, so only one is visible at a time.
     */
    @BindView(R.id.fl_company_card)
    public FrameLayout mFlCompanyCard;
    @BindView(R.id.iv_company_code)
    public ImageView mIvCompanyCode;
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
    @BindView(R.id.ll_company_website)
    public LinearLayout mLlCompanyWebsite;
    @BindView(R.id.tv_company_website)
    public TextView mTvCompanyWebsite;
    @BindView(R.id.ll_company_email)
    public LinearLayout mLlCompanyEmail;
    @BindView(R.id.tv_company_email)
    public TextView mTvCompanyEmail;
    @BindView(R.id.ll_company_address)
    public LinearLayout mLlCompanyAddress;
    @BindView(R.id.tv_company_address)
    public TextView mTvCompanyAddress;

    /**
     * Personal card, shown for member types "1" and "3".
     */
    @BindView(R.id.fl_member_card)
    public FrameLayout mFlMemberCard;
    @BindView(R.id.iv_member_code)
    public ImageView mIvMemberCode;
    @BindView(R.id.riv_member_header)
    public RoundedImageView mRivMemberHeader;
    @BindView(R.id.tv_member_name)
    public TextView mTvMemberName;
    @BindView(R.id.tv_member_post)
    public TextView mTvMemberPost;
    @BindView(R.id.ll_personal_company)
    public LinearLayout mLlPersonalCompany;
    @BindView(R.id.tv_personal_company)
    public TextView mTvPersonalCompany;
    @BindView(R.id.ll_personal_email)
    public LinearLayout mLlPersonalEmail;
    @BindView(R.id.tv_personal_email)
    public TextView mTvPersonalEmail;
    @BindView(R.id.ll_personal_address)
    public LinearLayout mLlPersonalAddress;
    @BindView(R.id.tv_personal_address)
    public TextView mTvPersonalAddress;

    /**
     * Titles are matched to fragments by position: index 0 is the company tab and index 1 the
     * personal tab, so this order must match the add order in initView.
     */
    public String[] tabTitles = {"企业", "个人"};
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public CommonPagerAdapter pagerAdapter;

    /**
     * Latest search text. It is only posted when the box becomes empty or the search key is
     * pressed, not on each keystroke.
     */
    public String keyword;

    /**
     * Last member detail from the server. It is null until the first load succeeds, and the edit
     * buttons do nothing while it is null.
     */
    public MemberBean memberBean;

    /**
     * Passed to the scanner activity and compared in onActivityResult to pick out the scan result
     * among other activity results.
     */
    private static final int REQUEST_CODE_SCAN_DATA = 167;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_contacts;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // Outline providers exist only from API 21, so on older devices the cards keep square
        // corners. Both cards use the same 10dp radius.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //卡片圆角轮廓
            mFlMemberCard.setOutlineProvider(new RoundOutlineProvider(AppUtils.dpToPx(activity, 10.0f)));
            mFlCompanyCard.setOutlineProvider(new RoundOutlineProvider(AppUtils.dpToPx(activity, 10.0f)));
        }

        // Added in the same order as tabTitles; swapping one without the other would mislabel the
        // tabs.
        fragments.add(new CompanyContactsFragment());
        fragments.add(new PersonalContactsFragment());

        // The child fragment manager makes the tab fragments children of this fragment, so they
        // are handled together with it rather than by the host activity.
        pagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        mNoScrollViewPager.setAdapter(pagerAdapter);
        // Must come after setAdapter, because the tab layout builds its tabs from the pager's
        // adapter and titles.
        mSlidingTabLayout.setViewPager(mNoScrollViewPager);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();

        //状态栏高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getStatusBarHeight(activity));
        mStatusBar.setLayoutParams(params);

        loadMemberDetail();
    }

    @OnClick({R.id.iv_member_edit, R.id.iv_company_edit, R.id.iv_scanner, R.id.iv_call_log})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_member_edit:
                // Ignores the tap until a member detail has loaded; the whole MemberBean is passed
                // to the editor as a Serializable extra.
                if (memberBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("memberBean", memberBean);
                    navigateWithExtras(bundle, PersonalCardEditActivity.class);
                }
                break;
            case R.id.iv_company_edit:
                // Needs both a loaded member and a company. Only the CompanyBean is passed, under
                // the key "companyBean".
                if (memberBean != null && memberBean.getCompany() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("companyBean", memberBean.getCompany());
                    navigateWithExtras(bundle, CompanyCardEditActivity.class);
                }
                break;
            case R.id.iv_scanner: //扫描其他人的二维码
                // Both the camera and storage permission groups must be granted before the scanner
                // opens. A denial takes no action, and a granted scan returns through
                // onActivityResult with REQUEST_CODE_SCAN_DATA.
                AndPermission.with(activity)
                        .runtime()
                        .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                        .onGranted(list -> navigateForResult(CaptureActivity.class, REQUEST_CODE_SCAN_DATA))
                        .onDenied(list -> {
                        })
                        .start();
                break;
            case R.id.iv_call_log: //通话记录
                navigateTo(CallLogActivity.class);
                break;
        }
    }

    @Override
    public void onReady() {
        super.onReady();

        // keyword follows every edit, but only an emptied box is broadcast. Clearing the search
        // therefore resets the lists at once, while typed text waits for the search key.
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
                if (s.toString().length() == 0) {
                    // Here keyword is the empty string, so listeners receive "" and the keyboard
                    // closes because there is nothing left to type.
                    LiveEventBus.get("serachKeywordRefreshForMyContacts").post(keyword);

                    //关闭键盘
                    KeyboardUtils.hideSoftInput(activity, null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the keyword is posted.
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                LiveEventBus.get("serachKeywordRefreshForMyContacts").post(keyword);
                //关闭键盘
                KeyboardUtils.hideSoftInput(activity, null);
            }
            return false;
        });

        // Both events reload the whole member detail, and the posted string is not used. Observing
        // with this fragment as owner ties both observers to its lifecycle.
        LiveEventBus.get("refreshMemberInfo", String.class)
                .observe(this, memberId -> {
                    loadMemberDetail();
                });

        LiveEventBus.get("refreshCompanyCard", String.class)
                .observe(this, memberId -> {
                    loadMemberDetail();
                });
    }

    private void loadMemberDetail() {
        // Posts to /member/detail with no body fields. The AutoDispose converter binds the request
        // to the host activity's lifecycle, so the cast requires that activity to implement
        // LifecycleOwner.
        RxHttp.postJson("/member/detail")
                .asResponse(MemberBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<MemberBean>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<MemberBean> info) {
                        // memberBean is replaced even when the data is null. Types other than "1",
                        // "2" and "3" render nothing and leave the previous card on screen.
                        memberBean = info.getData();
                        if (memberBean != null) {
                            if (TextUtils.equals(memberBean.getType(), "1") ||
                                    TextUtils.equals(memberBean.getType(), "3")) { //显示个人名片
                                renderMemberCard(memberBean);

                            } else if (TextUtils.equals(memberBean.getType(), "2")) { //显示企业名片
                                renderCompanyCard(memberBean);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    /**
     * Fills the personal card. Email and address come from the member's company when there is one,
     * and from the member's own fields otherwise.
     */
    private void renderMemberCard(MemberBean memberBean) {
        mFlMemberCard.setVisibility(View.VISIBLE);
        mFlCompanyCard.setVisibility(View.GONE);

        mFlTopRootLayout.setVisibility(View.VISIBLE);

        imageLoader.loadImage(activity, memberBean.getAvatar(), mRivMemberHeader, R.mipmap.default_img);
        mTvMemberName.setText(memberBean.getUserName());
        // The post line is hidden rather than left blank when the member has no title.
        if (TextUtils.isEmpty(memberBean.getTitle())) {
            mTvMemberPost.setVisibility(View.GONE);
        } else {
            mTvMemberPost.setVisibility(View.VISIBLE);
            mTvMemberPost.setText(memberBean.getTitle());
        }

        CompanyBean companyBean = memberBean.getCompany();
        // With a company, only the company's email and address are used. For example, an empty
        // company email hides the email row even if the member's own email is set.
        if (companyBean != null) {
            mLlPersonalCompany.setVisibility(View.VISIBLE);
            mTvPersonalCompany.setText(companyBean.getName());

            if (!TextUtils.isEmpty(companyBean.getEmail())) {
                mLlPersonalEmail.setVisibility(View.VISIBLE);
                mTvPersonalEmail.setText(companyBean.getEmail());
            } else {
                mLlPersonalEmail.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(companyBean.getAddress())) {
                mLlPersonalAddress.setVisibility(View.VISIBLE);
                mTvPersonalAddress.setText(companyBean.getAddress());
            } else {
                mLlPersonalAddress.setVisibility(View.GONE);
            }

        } else {
            mLlPersonalCompany.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(memberBean.getEmail())) {
                mLlPersonalEmail.setVisibility(View.VISIBLE);
                mTvPersonalEmail.setText(memberBean.getEmail());
            } else {
                mLlPersonalEmail.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(memberBean.getAddress())) {
                mLlPersonalAddress.setVisibility(View.VISIBLE);
                mTvPersonalAddress.setText(memberBean.getAddress());
            } else {
                mLlPersonalAddress.setVisibility(View.GONE);
            }
        }

        // The QR payload has the form "memberId=<id>", for example "memberId=42", which
        // handleScanResult later splits on "=". The image is 69dp square, converted to pixels for
        // this device.
        mIvMemberCode.setImageBitmap(QrCodeUtils.createQrCode("memberId=" + memberBean.getMemberId(), AppUtils.dpToPx(activity, 69.0f), AppUtils.dpToPx(activity, 69.0f), null)); //生成二维码
    }

    /**
     * Fills the company card from the member's company. If there is no company, the whole top area
     * is hidden instead.
     */
    private void renderCompanyCard(MemberBean memberBean) {
        mFlMemberCard.setVisibility(View.GONE);
        mFlCompanyCard.setVisibility(View.VISIBLE);

        CompanyBean companyBean = memberBean.getCompany();
        if (companyBean != null) {
            mFlTopRootLayout.setVisibility(View.VISIBLE);

            imageLoader.loadImage(activity, companyBean.getLogo(), mRivCompanyLogo, R.mipmap.default_img);
            mTvCompanyName.setText(companyBean.getName());

            String tags = companyBean.getTags();
            if (!TextUtils.isEmpty(tags)) {
                mTflCompanyLabels.setVisibility(View.VISIBLE);

                // Tags are a comma-separated string: "a,b,c" gives three labels, and "a,,b" gives
                // three with an empty middle label, because split keeps inner empty strings and
                // drops only trailing ones.
                List<String> result = new ArrayList<>(Arrays.asList(tags.split(","))); //标签
                mTflCompanyLabels.setAdapter(new TagAdapter<String>(result) {
                    @Override
                    public View getView(FlowLayout parent, int position, String element) {
                        // Inflated without a parent, so layout attributes on the root of
                        // item_label that need a parent are not applied here.
                        TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_label, null);
                        tv.setText(element);
                        return tv;
                    }
                });
            } else {
                mTflCompanyLabels.setVisibility(View.GONE);
            }

            mTvCompanyLegalPerson.setText(companyBean.getLegalPerson());
            mTvCompanyLeadTitle.setText(companyBean.getLeadTitle());

            // Email, website and address rows are each hidden when their value is empty, so no
            // blank row appears.
            if (TextUtils.isEmpty(companyBean.getEmail())) {
                mLlCompanyEmail.setVisibility(View.GONE);
            } else {
                mLlCompanyEmail.setVisibility(View.VISIBLE);
                mTvCompanyEmail.setText(companyBean.getEmail());
            }

            if (TextUtils.isEmpty(companyBean.getUrl())) {
                mLlCompanyWebsite.setVisibility(View.GONE);
            } else {
                mLlCompanyWebsite.setVisibility(View.VISIBLE);
                mTvCompanyWebsite.setText(companyBean.getUrl());
            }

            if (TextUtils.isEmpty(companyBean.getAddress())) {
                mLlCompanyAddress.setVisibility(View.GONE);
            } else {
                mLlCompanyAddress.setVisibility(View.VISIBLE);
                mTvCompanyAddress.setText(companyBean.getAddress());
            }

            // Company payload has the form "companyId=<id>", for example "companyId=7", and
            // matches the key checked when saving a scanned card.
            mIvCompanyCode.setImageBitmap(QrCodeUtils.createQrCode("companyId=" + companyBean.getId(), AppUtils.dpToPx(activity, 69.0f), AppUtils.dpToPx(activity, 69.0f), null)); //生成二维码

        } else {
            mFlTopRootLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only this fragment's scan request, and only a successful one that returned a
        // non-empty "codedContent" extra.
        if (requestCode == REQUEST_CODE_SCAN_DATA) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String content = data.getStringExtra("codedContent");
                    if (!TextUtils.isEmpty(content)) {
                        handleScanResult(content);
                    }
                }
            }
        }
    }

    private void handleScanResult(String content) {
        // Returns without action when ClickGuard rejects the call, so a rejected result is dropped
        // rather than queued.
        if (!ClickGuard.isValidClick()) {
            return;
        }

        if (content.toLowerCase().startsWith("http")) { //用系统默认方式打开链接
            Uri uri = Uri.parse(content);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        } else if (content.contains("memberId") || content.contains("companyId")) { //名片扫描
            CommonDialog dialog = new CommonDialog(R.layout.dialog_common, activity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            TextView tvContent = dialog.findViewById(R.id.tv_content);
            if (content.contains("memberId")) {
                tvContent.setText("确定将该个人名片添加至我的人脉？");
            } else if (content.contains("companyId")) {
                tvContent.setText("确定将该企业名片添加至我的人脉？");
            }
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "companyId=7" splits into ["companyId", "7"] and saves company 7.
                    // "memberId=4=2" gives three parts and "xmemberId=5" has a key that matches
                    // neither, so nothing is saved, but the dialog still closes.
                    String[] parts = content.split("=");
                    if (parts != null && parts.length == 2) {
                        String key = parts[0];
                        if (TextUtils.equals("memberId", key)) {
                            saveMemberContact(parts[1]);
                        } else if (TextUtils.equals("companyId", key)) {
                            saveCompanyContact(parts[1]);
                        }
                    }

                    dialog.dismiss();
                }
            });

        } else { //显示二维码扫描结果
            ToastUtils.show(content);
        }
    }

    /**
     * Builds {origin: "qrcode", memberId, remark: ""}, serializes it with Gson, encrypts it with
     * CryptoUtils and sends it as the single field request_data. On success it shows a toast and
     * posts the addPersonalContacts event for its observers.
     */
    private void saveMemberContact(String memberId) {
        Map map = new HashMap();
        map.put("origin", "qrcode");
        map.put("memberId", memberId);
        map.put("remark", "");
        RxHttp.postJson("/member/mark/contact/save")
                .add("request_data", CryptoUtils.encrypt("YOUR_REQUEST_KEY", GsonUtils.toJson(map)))
                .asResponse(Object.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<Object>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<Object> info) {
                        ToastUtils.show("添加成功");
                        LiveEventBus.get("addPersonalContacts").post("addPersonalContacts");
                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    /**
     * Same flow as saveMemberContact, but it sends companyId to the company save path and posts
     * addCompanyContacts on success. An error shows the server's message as a toast.
     */
    private void saveCompanyContact(String companyId) {
        Map map = new HashMap();
        map.put("origin", "qrcode");
        map.put("companyId", companyId);
        map.put("remark", "");
        RxHttp.postJson("/member/mark/company/save")
                .add("request_data", CryptoUtils.encrypt("YOUR_REQUEST_KEY", GsonUtils.toJson(map)))
                .asResponse(Object.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<Object>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<Object> info) {
                        ToastUtils.show("添加成功");
                        LiveEventBus.get("addCompanyContacts").post("addCompanyContacts");
                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                });
    }
}
