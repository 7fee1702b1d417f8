/*
 * Shows a member's personal card: either the user's own, or another member's chosen by the
 * "memberId" extra. initData picks the mode, which decides both the request path and whether the
 * edit button shows. loadMember then fetches the record and fills in the avatar, name, title,
 * masked phone, company or personal contact rows and a QR code. The member field holds the last
 * loaded record and feeds the edit and share handlers, while the "refreshMemberInfo" event reloads
 * in either mode.
 */
package net.fenrelio.salesgod.mine.activity.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.bean.MemberBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AutoDisposeConverter;
import unnamed.AppUtils;
import unnamed.HttpObserver;
import unnamed.QrCodeUtils;
import unnamed.ShareUtils;

public class PersonalCardActivity extends AppBaseActivity {

    @BindView(R.id.riv_member_header)
    RoundedImageView mRivMemberHeader;
    @BindView(R.id.tv_member_name)
    TextView mTvMemberName;
    @BindView(R.id.tv_member_post)
    TextView mTvMemberPost;
    @BindView(R.id.tv_sub_content)
    TextView mTvSubContent;
    @BindView(R.id.tv_personal_company)
    TextView mTvPersonalCompany;
    @BindView(R.id.ll_personal_company)
    LinearLayout mLlPersonalCompany;
    @BindView(R.id.tv_personal_email)
    TextView mTvPersonalEmail;
    @BindView(R.id.ll_personal_email)
    LinearLayout mLlPersonalEmail;
    @BindView(R.id.tv_personal_address)
    TextView mTvPersonalAddress;
    @BindView(R.id.ll_personal_address)
    LinearLayout mLlPersonalAddress;
    @BindView(R.id.iv_qr_code)
    ImageView mIvQrCode;

    /**
     * Null or empty means the user's own card; any other value names the member to load.
     */
    private String memberId;
    /**
     * Null until a load returns data. Edit and share do nothing while it is null.
     */
    private MemberBean member;

    @Override
    public Object getLayoutId() {
        return R.layout.activity_personal_card;
    }

    @Override
    public void initData() {
        super.initData();
        titleBar.setLeftText("名片");
        titleBar.setRightText("编辑名片");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            memberId = bundle.getString("memberId");
            // Edit is offered only on the user's own card: with no id the right text shows, and
            // with an id it is hidden. Without any extras neither call runs, and the title bar
            // keeps its default.
            if (TextUtils.isEmpty(memberId)) {
                titleBar.setRightTextVisiable(true);
            } else {
                titleBar.setRightTextVisiable(false);
            }
        }
        // Called even without extras, since a null memberId still loads the user's own card.
        loadMember();
    }

    @Override
    public void initListener() {
        super.initListener();

        titleBar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (member != null) {
                    bundle.putSerializable("memberBean", member);
                    openActivity(bundle, PersonalCardEditActivity.class);
                }
            }
        });

        // Needs no null check, because the request path comes from memberId and also works when
        // memberId is null.
        LiveEventBus.get("refreshMemberInfo", String.class).observe(this, s -> {
            loadMember();
        });
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));

    }

    @OnClick(R.id.btn_share)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                if (member != null) {
                    UMWeb web = new UMWeb("https://cdn.card-share.example/files/share.html");//连接地址
                    web.setTitle("个人名片");//标题
                    web.setThumb(new UMImage(activity, R.mipmap.icon_logo));  //缩略图
                    web.setDescription(" ");//描述
                    ShareUtils.share(activity, web);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 网络请求
     */
    private void loadMember() {
        // An empty memberId requests "/member/detail". Otherwise the id goes into the path, so
        // "42" gives "/member/42".
        RxHttp.postJson(TextUtils.isEmpty(memberId) ? "/member/detail" : String.format("/member/%s", memberId))
                .asResponse(MemberBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<MemberBean>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<MemberBean> object) {
                        // Overwritten on every success. Null data leaves the views as they were
                        // but sets member to null, which disables edit and share.
                        member = object.getData();
                        if (member != null) {
                            imageLoader.loadImage(activity, member.getAvatar(), mRivMemberHeader, R.mipmap.default_img);
                            mTvMemberName.setText(member.getUserName());

                            // The title row is set both ways, so a reload without a title hides
                            // the text left from an earlier one.
                            if (TextUtils.isEmpty(member.getTitle())){
                                mTvMemberPost.setVisibility(View.GONE);
                            }else{
                                mTvMemberPost.setVisibility(View.VISIBLE);
                                mTvMemberPost.setText(member.getTitle());
                            }
                            // The phone line shows the value returned by AppUtils.maskMiddlePhone,
                            // not the raw number.
                            mTvSubContent.setText(AppUtils.maskMiddlePhone(member.getPhone()));

                            // When the member has a company, the email and address rows show the
                            // company's values. Without one, the company row is hidden and both
                            // rows fall back to the member's own email and address. Either way, a
                            // row is hidden when its value is empty.
                            CompanyBean company = member.getCompany();
                            if (company != null) {
                                mLlPersonalCompany.setVisibility(View.VISIBLE);
                                mTvPersonalCompany.setText(company.getName());

                                if (!TextUtils.isEmpty(company.getEmail())) {
                                    mLlPersonalEmail.setVisibility(View.VISIBLE);
                                    mTvPersonalEmail.setText(company.getEmail());
                                } else {
                                    mLlPersonalEmail.setVisibility(View.GONE);
                                }

                                if (!TextUtils.isEmpty(company.getAddress())) {
                                    mLlPersonalAddress.setVisibility(View.VISIBLE);
                                    mTvPersonalAddress.setText(company.getAddress());
                                } else {
                                    mLlPersonalAddress.setVisibility(View.GONE);
                                }
                            } else {
                                mLlPersonalCompany.setVisibility(View.GONE);

                                if (!TextUtils.isEmpty(member.getEmail())) {
                                    mLlPersonalEmail.setVisibility(View.VISIBLE);
                                    mTvPersonalEmail.setText(member.getEmail());
                                } else {
                                    mLlPersonalEmail.setVisibility(View.GONE);
                                }

                                if (!TextUtils.isEmpty(member.getAddress())) {
                                    mLlPersonalAddress.setVisibility(View.VISIBLE);
                                    mTvPersonalAddress.setText(member.getAddress());
                                } else {
                                    mLlPersonalAddress.setVisibility(View.GONE);
                                }
                            }

                            // The QR payload is "memberId=" plus the loaded id, drawn as a 194dp
                            // square. It is redrawn after every successful load, so it follows the
                            // id from the server rather than the extra.
                            mIvQrCode.setImageBitmap(QrCodeUtils.createQrCode("memberId=" + member.getMemberId(), AppUtils.dpToPx(activity, 194.0f), AppUtils.dpToPx(activity, 194.0f), null));
                        }
                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        // Only a toast is shown; member and the views keep their last state.
                        ToastUtils.show(errorMsg);
                    }
                });
    }
}
