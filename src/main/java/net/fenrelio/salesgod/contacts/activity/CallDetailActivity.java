/*
 * Shows one call's detail screen. It has a card for the other party and a paged list of call
 * detail rows, each fetched by an encrypted JSON post keyed by the callId from the launching
 * intent. initData reads callId and calls loadCallTarget. That call picks the member or company
 * card by target type and then starts the first list load, on success or error alike. onRefresh
 * and onLoadMore reuse loadDetailList through the shared pageIndex counter, and addContact depends
 * on the callLogBean that loadCallTarget stores. The sign dialog passes its confirm click to
 * SignConfirmListener.
 */
package net.fenrelio.salesgod.contacts.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.contacts.adapter.CallDetailAdapter;
import net.fenrelio.salesgod.network.bean.CallDetailBean;
import net.fenrelio.salesgod.network.bean.CallLogBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AutoDisposeConverter;
import unnamed.CommonDialog;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.AppUtils;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import unnamed.QrCodeUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.view.flowlayout.TagAdapter;
import unnamed.CollectionUtils;

/**
 * 通话详情
 */
public class CallDetailActivity extends AppBaseActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Pull-to-refresh container. Load-more starts disabled in initTitleBar and is switched on by
     * loadDetailList only while fewer rows are held than the server's total.
     */
    @BindView(R.id.smartrefreshlayout)
    public SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerview;

    /**
     * The member card views here and the company card views below are filled by showMemberCard and
     * showCompanyCard. Only one of the two card containers is visible at a time.
     */
    @BindView(R.id.iv_member_code)
    public ImageView mIvMemberCode;//群成员二维码
    @BindView(R.id.tv_member_name)
    public TextView mTvMemberName;//姓名
    @BindView(R.id.tv_member_post)
    public TextView mTvMemberPost;//职务
    @BindView(R.id.riv_member_header)
    public RoundedImageView mRivMemberHeader;//图片
    @BindView(R.id.ll_member_card)
    public LinearLayout mLlMemberCard;//群成员名片

    @BindView(R.id.ll_personal_company)
    public LinearLayout mLlPersonalCompany;//公司
    @BindView(R.id.tv_personal_company)
    public TextView mTvPersonalCompany;

    @BindView(R.id.ll_personal_email)
    public LinearLayout mLlPersonalEmail;//邮箱
    @BindView(R.id.tv_personal_email)
    public TextView mTvPersonalEmail;

    @BindView(R.id.ll_personal_address)
    public LinearLayout mLlPersonalAddress;//地址
    @BindView(R.id.tv_personal_address)
    public TextView mTvPersonalAddress;

    @BindView(R.id.riv_company_logo)
    public RoundedImageView mRivCompanyLogo;//图片

    @BindView(R.id.tv_company_name)
    public TextView mTvCompanyName; //公司名称

    @BindView(R.id.tfl_company_labels)
    public TagFlowLayout mTflCompanyLabels; //公司标签

    @BindView(R.id.iv_company_code)
    public ImageView mIvCompanyCode;//公司二维码
    @BindView(R.id.tv_company_lead_title)
    public TextView mTvCompanyLeadTitle;
    @BindView(R.id.ll_company_card)
    public LinearLayout mLlCompanyCard;//群公司名片

    @BindView(R.id.tv_company_legal_person)
    public TextView mTvCompanyLegalPerson;//公司法人

    @BindView(R.id.ll_company_email)
    public LinearLayout mLlCompanyEmail;//邮箱
    @BindView(R.id.tv_company_email)
    public TextView mTvCompanyEmail;

    @BindView(R.id.ll_company_website)
    public LinearLayout mLlCompanyWebsite;//公司网站
    @BindView(R.id.tv_company_website)
    public TextView mTvCompanyWebsite;

    @BindView(R.id.ll_company_address)
    public LinearLayout mLlCompanyAddress;//公司地址
    @BindView(R.id.tv_company_address)
    public TextView mTvCompanyAddress;

    /**
     * Zero-based page number sent to /call/history/detail. It starts at the int default 0, so the
     * first load asks for page 0. onRefresh resets it to 0, onLoadMore adds one, and a failed
     * load-more takes that one back.
     */
    public int pageIndex;
    public CallDetailAdapter adapter;
    /**
     * Taken from the "callId" intent extra. It is public because SignConfirmListener and
     * SignCallback read it directly when marking the call.
     */
    public String callId;
    /**
     * Stays null until loadCallTarget returns data. addContact does nothing while it is null.
     */
    public CallLogBean callLogBean;

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);

        // Over-scroll bounce and drag are turned off. Load-more stays off until a page reports
        // more rows than are shown.
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        mSmartRefreshLayout.setEnableLoadMore(false);

        mRecyclerview.setLayoutManager(new LinearLayoutManager(activity));
        // Every position gets the same decoration: a 0.5dp bottom line in dividing_line_color
        // under each row.
        mRecyclerview.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public UniversalItemDecoration.Decoration getDecoration(int position) {
                //颜色间隔线
                UniversalItemDecoration.ColorDecoration decoration = new UniversalItemDecoration.ColorDecoration();
                decoration.color = ContextCompat.getColor(activity, R.color.dividing_line_color);
                decoration.bottom = AppUtils.dpToPx(activity, 0.5F);
                return decoration;
            }
        });
        // Starts with no rows. loadDetailList adds rows with setData, and the target request
        // passes the call log with setCallLog.
        adapter = new CallDetailAdapter(activity, R.layout.item_call_detail, new ArrayList<>());
        adapter.setEmptyViewEnabled(true);
        mRecyclerview.setAdapter(adapter);

    }

    @Override
    public Object getLayoutId() {
        return R.layout.activity_call_detail;
    }

    /**
     * Runs after the list setup, since loadCallTarget's callbacks use adapter and
     * mSmartRefreshLayout.
     */
    @Override
    public void initData() {
        super.initData();

        titleBar.setLeftText("通话详情");

        //上个页面传入的ID
        Bundle bundle = getIntent().getExtras();
        // With no extras, or an empty or missing callId, no request is made, so the card and list
        // stay unfilled and callLogBean stays null.
        if (bundle != null) {
            callId = bundle.getString("callId");
            if (!TextUtils.isEmpty(callId)) {
                loadCallTarget();
            }
        }


    }

    /**
     * 获取通话对象信息
     */
    private void loadCallTarget() {
        // The body {"callId": ...} is turned into JSON, encrypted, and sent as the single
        // request_data field. The reply is parsed into a CallLogBean.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("callId", callId);
        RxHttp.postJson("/call/history/target")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(hashMap)))
                .asResponse(CallLogBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<CallLogBean>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<CallLogBean> response) {
                        callLogBean = response.getData();
                        if (callLogBean != null) {
                            // The adapter receives the call log before loadDetailList is first
                            // called below, so the first rows are bound with it already set.
                            adapter.setCallLog(callLogBean);

                            // Only the exact string "1" selects the member card. Any other value,
                            // null included, shows the company card.
                            if (TextUtils.equals(callLogBean.getTargetType(), "1")) {
                                showMemberCard(callLogBean);//群成员名片信息
                            } else {
                                showCompanyCard(callLogBean);//群公司名片信息
                            }
                        }
                        // The first list load runs whether or not data came back. It passes
                        // isRefresh true and true as the second flag, which goes to HttpObserver.
                        loadDetailList(true, true);
                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        ToastUtils.show(errorMsg);
                        // The list still loads after a failed target request, so the detail rows
                        // can appear even without a card.
                        loadDetailList(true, true);
                    }
                });
    }

    @Override
    public void initListener() {
        super.initListener();
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        // The observer is bound to this activity. Its string payload is ignored, and any post
        // reloads page 0 just as a pull-to-refresh does.
        LiveEventBus.get("refreshCallLogDetailList", String.class).observe(this, s -> {
            /*刷新列表*/
            onRefresh(mSmartRefreshLayout);
        });
    }

    @OnClick({R.id.ll_add_contacts, R.id.ll_sign})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_add_contacts:
                addContact();
                break;
            case R.id.ll_sign:
                showSignDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 添加联系人
     */
    private void addContact() {
        // Does nothing until the call target has loaded, since the id and the endpoint both depend
        // on it.
        if (callLogBean == null) return;
        // origin "app" and an empty remark are always sent. Type "1" adds memberId and posts to
        // the contact save path; any other type adds companyId and posts to the company save path.
        HashMap<String, String> params = new HashMap<>();
        params.put("origin", "app");
        params.put("remark", "");

        String urlString;
        if (TextUtils.equals(callLogBean.getTargetType(), "1")) {
            params.put("memberId", callLogBean.getMemberId());
            urlString = "/member/mark/contact/save";
        } else {
            params.put("companyId", callLogBean.getCompanyId());
            urlString = "/member/mark/company/save";
        }
        RxHttp.postJson(urlString)
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(params)))
                .asResponse(Object.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<Object>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        ToastUtils.show("添加成功");

                        // Repeats the target type test to post a bus event named after the kind of
                        // contact added, with the event name itself as the payload.
                        if (TextUtils.equals(callLogBean.getTargetType(), "1")) {
                            LiveEventBus.get("addPersonalContacts").post("addPersonalContacts");//添加个人联系人
                        } else {
                            LiveEventBus.get("addCompanyContacts").post("addCompanyContacts");//添加公司联系人
                        }
                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    /**
     * 签标选项
     */
    private void showSignDialog() {
        CommonDialog dialog = new CommonDialog(R.layout.dialog_call_sign, activity);
        // A touch outside closes the dialog. Cancel just dismisses it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        RadioGroup radioGroup = dialog.findViewById(R.id.rg_call_sign);

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(view -> dialog.dismiss());

        // Confirm does not close the dialog itself. SignConfirmListener sends the checked option,
        // and SignCallback dismisses the dialog only after the mark request succeeds.
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new SignConfirmListener(this, radioGroup, dialog));

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Starts again from page 0 with isRefresh true so the rows are replaced. It passes false
        // as the second flag, unlike the first load from loadCallTarget.
        pageIndex = 0;
        loadDetailList(true, false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The counter is bumped before the request. loadDetailList's error branch lowers it again
        // if the page fails.
        pageIndex++;
        loadDetailList(false, false);
    }

    /**
     * 显示群公司名片信息
     */
    private void showCompanyCard(CallLogBean logBean) {
        // Shows the company card and hides the member card, so the last target loaded decides
        // which card is visible.
        mLlMemberCard.setVisibility(View.GONE);
        mLlCompanyCard.setVisibility(View.VISIBLE);

        /* 图片*/
        imageLoader.loadImage(activity, logBean.getLogo(), mRivCompanyLogo, R.mipmap.default_img);

        /*公司名称*/
        mTvCompanyName.setText(logBean.getCompanyName());

        /*标签列表*/
        String tagString = logBean.getTags();

        // Tags come as one comma-separated string. For example, "a,b" gives the labels "a" and
        // "b", and "a,b," also gives two, since split drops trailing empty pieces. Pieces are not
        // trimmed.
        if (!TextUtils.isEmpty(tagString)) {//标签不为空时显示
            mTflCompanyLabels.setVisibility(View.VISIBLE);
            // Wrapped in an ArrayList because Arrays.asList returns a fixed-size list.
            List<String> generalLabels = new ArrayList<>(Arrays.asList(tagString.split(",")));

            mTflCompanyLabels.setAdapter(new TagAdapter<String>(generalLabels) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    // Inflated with a null parent, so layout params on item_label's root view are
                    // not applied.
                    TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_label, null);
                    tv.setText(o);
                    return tv;
                }
            });
        } else {
            mTflCompanyLabels.setVisibility(View.GONE);
        }

        /*公司法人*/
        mTvCompanyLegalPerson.setText(logBean.getName());

        /*职务*/
        mTvCompanyLeadTitle.setText(logBean.getLeadTitle());

        /*公司邮箱*/
        if (TextUtils.isEmpty(logBean.getEmail())) {
            mLlCompanyEmail.setVisibility(View.GONE);
        } else {
            mLlCompanyEmail.setVisibility(View.VISIBLE);
            mTvCompanyEmail.setText(logBean.getEmail());
        }

        /*公司网站*/
        if (TextUtils.isEmpty(logBean.getUrl())) {
            mLlCompanyWebsite.setVisibility(View.GONE);
        } else {
            mLlCompanyWebsite.setVisibility(View.VISIBLE);
            mTvCompanyWebsite.setText(logBean.getUrl());
        }

        /*本部地址*/
        if (TextUtils.isEmpty(logBean.getAddress())) {
            mLlCompanyAddress.setVisibility(View.GONE);
        } else {
            mLlCompanyAddress.setVisibility(View.VISIBLE);
            mTvCompanyAddress.setText(logBean.getAddress());
        }

        /*公司二维码*/
        Bitmap qrCode = QrCodeUtils.createQrCode("companyId=" + logBean.getCompanyId(), AppUtils.dpToPx(activity, 69), AppUtils.dpToPx(activity, 69), null);
        mIvCompanyCode.setImageBitmap(qrCode);
    }

    /**
     * 显示群成员名片信息
     */
    private void showMemberCard(CallLogBean logBean) {
        // Mirrors showCompanyCard for a member target. The title, company, email and address rows
        // are each hidden when empty.
        mLlMemberCard.setVisibility(View.VISIBLE);
        mLlCompanyCard.setVisibility(View.GONE);

        /*图片*/
        imageLoader.loadImage(activity, logBean.getAvatar(), mRivMemberHeader, R.mipmap.default_img);

        /*姓名*/
        mTvMemberName.setText(logBean.getName());

        /* 职务*/
        if (TextUtils.isEmpty(logBean.getTitle())) {
            mTvMemberPost.setVisibility(View.GONE);
        } else {
            mTvMemberPost.setVisibility(View.VISIBLE);
            mTvMemberPost.setText(logBean.getTitle());
        }

        /*公司*/
        if (TextUtils.isEmpty(logBean.getCompanyName())) {
            mLlPersonalCompany.setVisibility(View.GONE);
        } else {
            mLlPersonalCompany.setVisibility(View.VISIBLE);
            mTvPersonalCompany.setText(logBean.getCompanyName());
        }

        /*邮箱*/
        if (TextUtils.isEmpty(logBean.getEmail())) {
            mLlPersonalEmail.setVisibility(View.GONE);
        } else {
            mLlPersonalEmail.setVisibility(View.VISIBLE);
            mTvPersonalEmail.setText(logBean.getEmail());
        }

        /*本部地址*/
        if (TextUtils.isEmpty(logBean.getAddress())) {
            mLlPersonalAddress.setVisibility(View.GONE);
        } else {
            mLlPersonalAddress.setVisibility(View.VISIBLE);
            mTvPersonalAddress.setText(logBean.getAddress());
        }


        /*群成员二维码*/
        Bitmap qrCode = QrCodeUtils.createQrCode("memberId=" + logBean.getMemberId(), AppUtils.dpToPx(activity, 69), AppUtils.dpToPx(activity, 69), null);
        mIvMemberCode.setImageBitmap(qrCode);
    }


    /**
     * 获取通话详情列表
     */
    private void loadDetailList(boolean isRefresh, boolean isShowLoad) {
        // Sends pageIndex as a number, pageSize as the string "10", and the callId. isShowLoad is
        // only passed on to HttpObserver.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("pageIndex", pageIndex);
        hashMap.put("callId", callId);
        hashMap.put("pageSize", "10");
        RxHttp.postJson("/call/history/detail")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(hashMap)))
                .asResponse(BaseResponse.PageBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<BaseResponse.PageBean>>(activity, isShowLoad) {
                    @Override
                    public void onSuccess(BaseResponse<BaseResponse.PageBean> response) {
                        // Both indicators are stopped on every reply, so this works for a refresh
                        // and a load-more alike.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        BaseResponse.PageBean pageBean = response.getData();
                        // A reply with no data changes nothing beyond stopping the indicators.
                        if (pageBean != null) {
                            // The rows are turned back into JSON and parsed as CallDetailBean,
                            // because PageBean does not hold them as that type.
                            List<CallDetailBean> list = GsonUtils.parseList(GsonUtils.toJson(pageBean.getRows()), CallDetailBean.class);
                            if (CollectionUtils.isNotEmpty(list)) {
                                // isRefresh is passed through to setData, so a refresh and a
                                // load-more differ only there.
                                adapter.setData(list, isRefresh);
                                // Compares rows held with the server's totalRow. For example, with
                                // totalRow 25, holding 20 rows keeps load-more on, and holding 25
                                // turns it off.
                                if (adapter.getData().size() < pageBean.getTotalRow()) {
                                    mSmartRefreshLayout.setEnableLoadMore(true);
                                } else {
                                    mSmartRefreshLayout.setEnableLoadMore(false);
                                }
                            } else {//当前页无值
                                // For an empty page, a refresh clears the old rows, while a
                                // load-more keeps what is shown. Either way no further pages are
                                // offered.
                                if (isRefresh) {
                                    adapter.clearData();
                                }
                                mSmartRefreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        // A failed load-more asks for the same page again next time.
                        if (!isRefresh) {
                            pageIndex--;
                        }
                        ToastUtils.show(errorMsg);
                    }
                });

    }
}
