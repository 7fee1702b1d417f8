/*
 * Shows one company's detail card and runs the actions offered on it. initTitleBar sets up the
 * rounded root, the three-column product grid and its adapter. initData reads companyId from the
 * intent extras, hands it to the adapter and calls loadCompanyDetail, whose success fills the
 * views and stores the shared company field. Every button reads company, so the buttons depend on
 * that load having finished. Visit registration, calling and navigation first re-fetch the member
 * detail and stop unless vipGrade is non-empty. Collecting posts the company id, sets the local
 * flag, swaps the icon and broadcasts an addCompanyContacts event.
 */
package net.fenrelio.salesgod.nearbycustomers.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.bridenix.androidlibrary.ui.widget.ExpandableTextView;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;
import com.bridenix.androidlibrary.ui.widget.recyclerviewutils.MyGridLayoutManager;
import com.bridenix.androidlibrary.utils.ThirdPartyMapNavigationUtils;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.nearbycustomers.adapter.ProductShowAdapter;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.bean.LocationBean;
import net.fenrelio.salesgod.network.bean.MemberBean;
import net.fenrelio.salesgod.network.bean.ProductBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;
import net.fenrelio.salesgod.widget.CallPhoneDialog;
import net.fenrelio.salesgod.widget.SaveVisiRecordDialog;
import net.fenrelio.salesgod.widget.ThirdPartyMapNavigationDialog;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AutoDisposeConverter;
import unnamed.CommonDialog;
import unnamed.CollectionUtils;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.AppUtils;
import unnamed.LoginAccountStore;
import unnamed.QrCodeUtils;
import unnamed.RoundOutlineProvider;
import com.zhy.view.flowlayout.TagAdapter;

public class CompanyDetailActivity extends AppBaseActivity {

    /**
     * Bound root container; on API 21 and up, initTitleBar gives it a 10dp rounded outline.
     */
    @BindView(R.id.rootView)
    public FrameLayout mRootView;
    @BindView(R.id.tv_company_name)
    public TextView mTvCompanyName;
    @BindView(R.id.riv_company_logo)
    public RoundedImageView mRivCompanyLogo;
    @BindView(R.id.tfl_company_labels)
    public TagFlowLayout mTflCompanyLabels;
    @BindView(R.id.tv_company_legal_person)
    public TextView mTvCompanyLegalPerson;
    @BindView(R.id.tv_company_lead_title)
    public TextView mTvCompanyLeadTitle;
    @BindView(R.id.iv_shrink_or_expand)
    public ImageView mIvShrinkOrExpand;
    @BindView(R.id.ll_company_email)
    public LinearLayout mLlCompanyEmail;
    @BindView(R.id.tv_company_email)
    public TextView mTvCompanyEmail;
    @BindView(R.id.ll_company_website)
    public LinearLayout mLlCompanyWebsite;
    @BindView(R.id.tv_company_website)
    public TextView mTvCompanyWebsite;
    @BindView(R.id.ll_company_address)
    public LinearLayout mLlCompanyAddress;
    @BindView(R.id.tv_company_address)
    public TextView mTvCompanyAddress;
    @BindView(R.id.iv_collect)
    public ImageView mIvCollect;
    /**
     * Collapsible introduction text; the rl_company_introduction click toggles it and rotates
     * mIvShrinkOrExpand to match.
     */
    @BindView(R.id.tv_company_introduction)
    public ExpandableTextView mTvCompanyIntroduction;
    @BindView(R.id.rl_company_introduction)
    public RelativeLayout mRlCompanyIntroduction;
    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerview;

    /**
     * This stays null until loadCompanyDetail's request succeeds with data. The click handlers and the
     * claim action all read it, so they depend on that load having finished.
     */
    public CompanyBean company;

    /**
     * Taken from the "companyId" intent extra in initData; it fills the "/company/%s" path and
     * goes to the product adapter.
     */
    public String companyId;

    /**
     * Created empty in initTitleBar and filled by loadCompanyDetail; initData calls setCompanyId
     * on it, so the adapter must already exist when initData runs.
     */
    public ProductShowAdapter productAdapter;

    /**
     * Configures the title bar, then loads the company only when the extras carry a non-empty
     * companyId; with no extras or an empty id nothing is requested and company stays null.
     */
    @Override
    public void initData() {
        super.initData();
        // A transparent title background lets the rounded card show behind the title bar.
        titleBar.setTitleBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
        titleBar.setLeftText("名片详情");
        // The member comes from the stored login account; with no stored member the claim entry is
        // never added.
        MemberBean userBean = LoginAccountStore.getInstance(activity).getMemberBean();
        // Only a member whose type equals "2" gets the right-side claim text; for every other type
        // that text, and so its click listener, does nothing visible.
        if (userBean != null && TextUtils.equals(userBean.getType(), "2")) {
            titleBar.setRightText("认领企业");
        }

        // getExtras() can return null when the activity was started without extras, hence the
        // guard.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            companyId = bundle.getString("companyId");
            if (!TextUtils.isEmpty(companyId)) {
                productAdapter.setCompanyId(companyId);
                loadCompanyDetail();
            }
        }
    }

    /**
     * Wires the claim action to the right title text set up in initData.
     */
    @Override
    public void initListener() {
        super.initListener();
        titleBar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The claim screen receives the whole CompanyBean under "companyBean", the same
                // key the visit, call and correction paths use.
                bundle.putSerializable("companyBean", company);
                openActivity(bundle, CompanyClaimActivity.class);
            }
        });
    }

    /**
     * One handler for all card buttons, dispatched on view id; ids outside the list never reach
     * it.
     */
    @OnClick({R.id.ll_visit_registration, R.id.ll_call_phone, R.id.ll_de_navication, R.id.ll_scanner, R.id.ll_error_correction, R.id.ll_collect, R.id.rl_company_introduction})
    public void onViewClicked(View view) {
        // The card's actions work on the loaded company; before the load, or after it failed,
        // only the introduction toggles.
        if (company == null && view.getId() != R.id.rl_company_introduction) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_visit_registration:
                showVisitRecordDialog();
                break;
            case R.id.ll_call_phone:
                callPhone();
                break;
            case R.id.ll_de_navication:
                showMapNavigation();
                break;
            case R.id.ll_scanner:
                showQrCode();
                break;
            case R.id.ll_error_correction:
                openErrorCorrection();
                break;
            case R.id.ll_collect:
                collectCompany();
                break;
            case R.id.rl_company_introduction:
                mTvCompanyIntroduction.toggle();
                // rotate the arrow around its centre to reflect the expanded state
                mIvShrinkOrExpand.setPivotX(mIvShrinkOrExpand.getWidth() / 2);
                mIvShrinkOrExpand.setPivotY(mIvShrinkOrExpand.getHeight() / 2);
                // ExpandableTextView reports state 1 when expanded, so the arrow turns 180
                // degrees; any other state puts it back to 0.
                mIvShrinkOrExpand.setRotation(mTvCompanyIntroduction.getExpandState() == 1 ? 180 : 0);
                break;
            default:
                break;
        }
    }

    @Override
    public Object getLayoutId() {
        return R.layout.activity_company_detail;
    }

    /**
     * Besides the title bar, this builds the product grid, its spacing and its adapter, so it must
     * run before initData uses productAdapter.
     */
    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        // View.setOutlineProvider exists only from API 21, so older devices keep a square outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mRootView.setOutlineProvider(new RoundOutlineProvider(AppUtils.dpToPx(activity, 10f)));
        }
        // Three spans with one item per span, which the position % 3 column test in the decoration
        // below relies on.
        mRecyclerview.setLayoutManager(new MyGridLayoutManager(activity, 3));
        // split the horizontal gap evenly across the three columns
        mRecyclerview.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                // Each item gets 6.6dp of horizontal margin in total (0+6.6, 3.3+3.3, 6.6+0), so
                // the three cells stay equal width. The gap between neighbours is 6.6+3.3 = 9.9dp
                // on both sides of the middle column, and the outer edges get 0.
                Decoration decoration = new ColorDecoration();
                switch (position % 3) {
                    case 0:
                        decoration.left = 0;
                        decoration.right = AppUtils.dpToPx(activity, 6.6f);
                        break;
                    case 1:
                        decoration.left = AppUtils.dpToPx(activity, 3.3f);
                        decoration.right = AppUtils.dpToPx(activity, 3.3f);
                        break;
                    case 2:
                        decoration.left = AppUtils.dpToPx(activity, 6.6f);
                        decoration.right = 0;
                        break;
                    default:
                        break;
                }
                // Every item, including the last row, gets 10dp below it.
                decoration.bottom = AppUtils.dpToPx(activity, 10f);
                return decoration;
            }
        });
        // Starts with an empty list; loadCompanyDetail later replaces or clears the data.
        productAdapter = new ProductShowAdapter(activity, R.layout.item_company_product, new ArrayList<ProductBean>());//商品
        mRecyclerview.setAdapter(productAdapter);
    }

    /**
     * POSTs to "/company/<id>", for example companyId "42" gives "/company/42", and binds the
     * request to the activity's lifecycle. A success with data fills every section. A success with
     * null data sets company to null and leaves the views untouched.
     */
    private void loadCompanyDetail() {
        RxHttp.postJson("/company/%s", companyId).asResponse(CompanyBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<CompanyBean>>(activity) {
            @Override
            public void onSuccess(BaseResponse<CompanyBean> response) {
                // Assigned before the null check, so a null payload also clears any earlier
                // company and disables the buttons again.
                company = response.getData();
                if (null != company) {
                    imageLoader.loadImage(activity, company.getLogo(), mRivCompanyLogo, R.mipmap.default_img);
                    mTvCompanyName.setText(company.getName());
                    String tags = company.getTags();
                    if (!TextUtils.isEmpty(tags)) {
                        mTflCompanyLabels.setVisibility(View.VISIBLE);
                        // Tags come as one comma-separated string: "a,b,c" gives three labels, and
                        // String.split drops trailing empties, so "a,b," gives two. The list is
                        // copied into an ArrayList because Arrays.asList has a fixed size.
                        List<String> datas = new ArrayList<>(Arrays.asList(tags.split(",")));
                        mTflCompanyLabels.setAdapter(new TagAdapter<String>(datas) {
                            @Override
                            public View getView(FlowLayout parent, int position, String tag) {
                                TextView view = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_label, null);
                                view.setText(tag);
                                return view;
                            }
                        });
                    } else {
                        mTflCompanyLabels.setVisibility(View.GONE);
                    }
                    mTvCompanyLegalPerson.setText(company.getLegalPerson());
                    mTvCompanyLeadTitle.setText(company.getLeadTitle());
                    // Only the exact value "1" shows the checked icon; null, empty or any other
                    // value shows unchecked.
                    if (!TextUtils.isEmpty(company.getCollected()) && TextUtils.equals(company.getCollected(), "1")) {
                        mIvCollect.setImageResource(R.drawable.home_collection_checked);
                    } else {
                        mIvCollect.setImageResource(R.drawable.home_collection_unchecked);
                    }
                    // Email, website and address rows each hide entirely when their value is
                    // empty, rather than showing a blank line.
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
                    mTvCompanyIntroduction.setText(company.getIntroduction());
                    // A null or empty product list hides the grid and clears the adapter, so a
                    // reload never leaves an earlier company's products showing.
                    List<ProductBean> list = company.getProducts();
                    if (CollectionUtils.isNotEmpty(list)) {
                        mRecyclerview.setVisibility(View.VISIBLE);
                        productAdapter.setData(list);
                    } else {
                        mRecyclerview.setVisibility(View.GONE);
                        productAdapter.clearData();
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
     * Re-fetches the current member on every tap rather than trusting the stored login copy. The
     * checks run in order: VIP grade, then SIM, then the company phone, and the first failure
     * shows its toast and stops. A null member payload ends silently with no toast.
     */
    private void callPhone() {
        RxHttp.postJson("/member/detail").asResponse(MemberBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<MemberBean>>(activity) {
            @Override
            public void onSuccess(BaseResponse<MemberBean> response) {
                MemberBean userBean = response.getData();
                if (null != userBean) {
                    String vipGrade = userBean.getVipGrade();
                    if (TextUtils.isEmpty(vipGrade)) {
                        ToastUtils.show(activity.getResources().getString(R.string.tips_not_vip));
                        return;
                    }
                    // The SIM check comes before the phone check, so a device without a SIM gets
                    // that message even when the company has no number.
                    if (!AppUtils.hasSim(activity)) {
                        ToastUtils.show(activity.getResources().getString(R.string.tips_no_SIM_card_installed));
                        return;
                    }
                    if (TextUtils.isEmpty(company.getPhone())) {
                        ToastUtils.show(activity.getResources().getString(R.string.tips_not_phone));
                        return;
                    }
                    CallPhoneDialog dialog = new CallPhoneDialog();
                    Bundle bundle = new Bundle();
                    // Tells CallPhoneDialog the call was started from this nearby-company card.
                    bundle.putSerializable("callDataOrigin", CallPhoneDialog.CallDataOrigin.NEAR);
                    bundle.putSerializable("companyBean", company);
                    dialog.setArguments(bundle);
                    dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "callPhoneDialog");
                }
            }

            @Override
            public void onError(Throwable e, String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        });
    }

    /**
     * Opens the correction screen with the loaded company; there is no network step and no VIP
     * check.
     */
    private void openErrorCorrection() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("companyBean", company);
        openActivity(bundle, ErrorCorrectionActivity.class);
    }

    /**
     * Runs three steps in sequence: the member VIP check, a check that a map app is installed,
     * then a "/member/navigation" POST. The dialog opens only after that POST succeeds, and a
     * failure at any step shows a toast and stops.
     */
    private void showMapNavigation() {
        RxHttp.postJson("/member/detail").asResponse(MemberBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<MemberBean>>(activity) {
            @Override
            public void onSuccess(BaseResponse<MemberBean> response) {
                MemberBean userBean = response.getData();
                if (null != userBean) {
                    String vipGrade = userBean.getVipGrade();
                    if (TextUtils.isEmpty(vipGrade)) {
                        ToastUtils.show(activity.getResources().getString(R.string.tips_not_vip));
                        return;
                    }
                    // Any one of the three map apps is enough; the dialog is then left to choose
                    // among those present.
                    boolean isInstallBaiDu = ThirdPartyMapNavigationUtils.isInstalled(activity, ThirdPartyMapNavigationUtils.MapType.BAIDU.getPackageName());
                    boolean isInstallGaoDe = ThirdPartyMapNavigationUtils.isInstalled(activity, ThirdPartyMapNavigationUtils.MapType.GAODE.getPackageName());
                    boolean isInstallTencentMap = ThirdPartyMapNavigationUtils.isInstalled(activity, ThirdPartyMapNavigationUtils.MapType.TENCENT.getPackageName());
                    if (!isInstallBaiDu && !isInstallGaoDe && !isInstallTencentMap) {
                        ToastUtils.show("你还未安装地图软件");
                        return;
                    }
                    //导航接口
                    HashMap<String, String> params = new HashMap<>();
                    params.put("companyId", company.getId());
                    // The params map becomes JSON, is encrypted with CryptoUtils and sent as the
                    // single "request_data" field, the same envelope that collectCompany uses.
                    RxHttp.postJson("/member/navigation").add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(params)))
                            .asResponse(Object.class)
                            .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                            .subscribe(new HttpObserver<BaseResponse<Object>>(activity) {
                        @Override
                        public void onSuccess(BaseResponse<Object> response) {
                            //启动导航
                            LocationBean location = company.getLocation();
                            if (null != location) {
                                ThirdPartyMapNavigationDialog dialog = new ThirdPartyMapNavigationDialog();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("locationBean", location);
                                dialog.setArguments(bundle);
                                dialog.show(getSupportFragmentManager(), "thirdPartyMapNavigationDialog");
                            } else {
                                ToastUtils.show("暂无公司定位信息");
                            }
                        }

                        @Override
                        public void onError(Throwable e, String errorMsg) {
                            ToastUtils.show(errorMsg);
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e, String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        });
    }

    /**
     * Builds the QR dialog locally from the loaded company, with no request. Touching outside does
     * not cancel it, so the close icon is the way out.
     */
    private void showQrCode() {
        CommonDialog mCommonDialog = new CommonDialog(R.layout.dialog_show_company_qr_code, activity);
        mCommonDialog.setCanceledOnTouchOutside(false);
        mCommonDialog.show();
        RoundedImageView iv_company_logo = mCommonDialog.findViewById(R.id.riv_company_logo);
        TextView tv_company_name = mCommonDialog.findViewById(R.id.tv_company_name);
        ImageView iv_company_qr_code = mCommonDialog.findViewById(R.id.iv_company_qr_code);
        imageLoader.loadImage(activity, company.getLogo(), iv_company_logo, R.mipmap.default_img);
        tv_company_name.setText(company.getName());
        // The encoded text is "companyId=" plus the id, for example id "42" gives "companyId=42",
        // drawn as a 176dp by 176dp bitmap.
        Bitmap qrCode = QrCodeUtils.createQrCode("companyId=" + company.getId(), AppUtils.dpToPx(activity, 176f), AppUtils.dpToPx(activity, 176f), null);
        iv_company_qr_code.setImageBitmap(qrCode);
        // The click listener captures mCommonDialog, so the close icon dismisses exactly this
        // dialog instance.
        mCommonDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonDialog.dismiss();
            }
        });
    }

    /**
     * Marks the company as collected, one way only: when collected is already "1" it returns
     * before any request, and nothing here removes the mark.
     */
    private void collectCompany() {
        if (TextUtils.equals(company.getCollected(), "1")) {
            return;
        }
        // Fixed fields go with the id: an empty remark and origin "app".
        HashMap<String, String> params = new HashMap<>();
        params.put("companyId", company.getId());
        params.put("remark", "");
        params.put("origin", "app");
        RxHttp.postJson("/member/mark/company/save").add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(params)))
                .asResponse(Object.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<Object>>(activity) {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                // The local flag is set only after the server accepts, so a failed request leaves
                // the icon unchecked and a later tap can retry.
                company.setCollected("1");
                if (!TextUtils.isEmpty(company.getCollected()) && TextUtils.equals(company.getCollected(), "1")) {
                    mIvCollect.setImageResource(R.drawable.home_collection_checked);
                } else {
                    mIvCollect.setImageResource(R.drawable.home_collection_unchecked);
                }
                // Other screens listening on the "addCompanyContacts" key learn that a company was
                // added; the payload is the key string itself.
                LiveEventBus.get("addCompanyContacts").post("addCompanyContacts");
            }

            @Override
            public void onError(Throwable e, String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        });
    }

    /**
     * Same member fetch and VIP gate as callPhone, without the SIM or phone checks; it then opens
     * SaveVisiRecordDialog for the loaded company.
     */
    private void showVisitRecordDialog() {
        RxHttp.postJson("/member/detail").asResponse(MemberBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<MemberBean>>(activity) {
            @Override
            public void onSuccess(BaseResponse<MemberBean> response) {
                MemberBean userBean = response.getData();
                if (null != userBean) {
                    String vipGrade = userBean.getVipGrade();
                    if (TextUtils.isEmpty(vipGrade)) {
                        ToastUtils.show(activity.getResources().getString(R.string.tips_not_vip));
                        return;
                    }
                    // The dialog gets the whole company under "companyBean" and is shown with the
                    // tag "saveVisiRecordDialog".
                    SaveVisiRecordDialog dialog = new SaveVisiRecordDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("companyBean", company);
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(), "saveVisiRecordDialog");
                }
            }

            @Override
            public void onError(Throwable e, String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        });
    }
}
