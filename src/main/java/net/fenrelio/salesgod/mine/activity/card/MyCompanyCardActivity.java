/*
 * Shows a company's card. It takes a CompanyBean from the intent extra "companyBean", draws a QR
 * code for its id, then fetches the current record from the server and fills in the logo, name,
 * tag labels, contact rows and a four-column product grid. The grid and its adapter are built in
 * initTitleBar, and initData then hands the adapter the company id, so the base class must call
 * initTitleBar before initData. The company field is shared by every handler: the edit button
 * passes it on, and sharing and reloading both check it first.
 */
package net.fenrelio.salesgod.mine.activity.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;
import com.bridenix.androidlibrary.ui.widget.recyclerviewutils.MyGridLayoutManager;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.nearbycustomers.adapter.ProductShowAdapter;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.bean.ProductBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AutoDisposeConverter;
import unnamed.AppUtils;
import unnamed.CollectionUtils;
import unnamed.HttpObserver;
import unnamed.QrCodeUtils;
import unnamed.ShareUtils;
import com.zhy.view.flowlayout.TagAdapter;

public class MyCompanyCardActivity extends AppBaseActivity {

    @BindView(R.id.riv_company_logo)
    RoundedImageView mRivCompanyLogo;
    @BindView(R.id.tv_company_name)
    TextView mTvCompanyName;
    @BindView(R.id.tfl_company_labels)
    TagFlowLayout mTflCompanyLabels;
    @BindView(R.id.tv_company_legal_person)
    TextView mTvCompanyLegalPerson;
    @BindView(R.id.tv_company_lead_title)
    TextView mTvCompanyLeadTitle;
    @BindView(R.id.tv_company_email)
    TextView mTvCompanyEmail;
    @BindView(R.id.ll_company_email)
    LinearLayout mLlCompanyEmail;
    @BindView(R.id.tv_company_website)
    TextView mTvCompanyWebsite;
    @BindView(R.id.ll_company_website)
    LinearLayout mLlCompanyWebsite;
    @BindView(R.id.tv_company_address)
    TextView mTvCompanyAddress;
    @BindView(R.id.ll_company_address)
    LinearLayout mLlCompanyAddress;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.iv_qr_code)
    ImageView mIvQrCode;

    /**
     * Starts as the copy from the intent and is overwritten by each successful load. Every click
     * and event handler checks it for null before using it.
     */
    private CompanyBean company;
    /**
     * Created in initTitleBar with an empty list, then filled or emptied by loadCompany through
     * setData or clearData.
     */
    private ProductShowAdapter productAdapter;

    @Override
    public Object getLayoutId() {
        return R.layout.activity_company_card;
    }

    @Override
    public void initData() {
        super.initData();
        titleBar.setLeftText("企业名片");
        titleBar.setRightText("编辑名片");

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            company = (CompanyBean) bundle.getSerializable("companyBean");
            if (company != null) {
                // The QR payload is "companyId=" followed by the id, drawn as a 194dp square
                // converted to pixels. It is built once from the intent copy and is not redrawn
                // after a reload.
                mIvQrCode.setImageBitmap(QrCodeUtils.createQrCode("companyId=" + company.getId(),
                        AppUtils.dpToPx(activity, 194), AppUtils.dpToPx(activity, 194), null));
                // productAdapter must already exist here, because it is only created in
                // initTitleBar.
                productAdapter.setCompanyId(company.getId());
                // This runs only inside the non-null check because loadCompany dereferences
                // company.
                loadCompany();
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        // The edit screen receives the current company under the same "companyBean" key this
        // activity reads. A tap before any company exists does nothing.
        titleBar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (company != null) {
                    bundle.putSerializable("companyBean", company);
                    openActivity(bundle, CompanyCardEditActivity.class);
                }
            }
        });

        // Reloads whenever "refreshCompanyCard" is posted, for example after editing. The String
        // payload is ignored. Observing with this activity ties the subscription to its lifecycle.
        // Without a company (no extra, or a load without data) there is no id to reload.
        LiveEventBus.get("refreshCompanyCard", String.class).observe(this, s -> {
            if (company != null) {
                loadCompany();
            }
        });
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));

        // Four spans per row. The decoration below assumes that each product takes exactly one
        // span.
        mRecyclerview.setLayoutManager(new MyGridLayoutManager(activity, 4));
        mRecyclerview.setFocusable(false);
        mRecyclerview.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                Decoration divider = new ColorDecoration();
                // The column comes from the adapter position: for example, position 5 gives 5 % 4
                // = 1, the second column.
                int colPos = position % 4;
                // Each column gives up 7.5dp in total (0+7.5, 2.5+5, 5+2.5, 7.5+0), so every item
                // keeps the same width. Neighbouring insets add up to a 10dp gap each time
                // (7.5+2.5, 5+5, 2.5+7.5), and the two outer edges get 0.
                if (colPos == 0) {
                    //第一列的左边为0，右边为7.5
                    divider.left = 0;
                    divider.right = AppUtils.dpToPx(activity, 7.5f);
                } else if (colPos == 1) {
                    divider.left = AppUtils.dpToPx(activity, 2.5f);
                    divider.right = AppUtils.dpToPx(activity, 5);
                } else if (colPos == 2) {
                    divider.left = AppUtils.dpToPx(activity, 5);
                    divider.right = AppUtils.dpToPx(activity, 2.5f);
                } else if (colPos == 3) {
                    divider.left = AppUtils.dpToPx(activity, 7.5f);
                    divider.right = 0;
                }
                // 10dp under every item separates the rows.
                divider.bottom = AppUtils.dpToPx(activity, 10);
                return divider;
            }
        });

        // Starts empty; loadCompany fills it once the server answers.
        productAdapter = new ProductShowAdapter(activity, R.layout.item_company_product, new ArrayList<>());
        mRecyclerview.setAdapter(productAdapter);
    }

    @OnClick(R.id.btn_share)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                // Sharing needs a loaded company, yet the page, title and thumbnail are fixed and
                // carry nothing from it.
                if (company != null) {
                    UMWeb web = new UMWeb("https://cdn.card-share.example/files/share.html");//连接地址
                    web.setTitle("企业名片");//标题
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
    private void loadCompany() {
        // RxHttp fills %s with the company id. The cast requires activity to be a LifecycleOwner,
        // because the request is bound to its lifecycle through AutoDisposeConverter. HttpObserver
        // routes the outcome to onSuccess or onError.
        RxHttp.postJson("/company/%s", company.getId())
                .asResponse(CompanyBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<CompanyBean>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<CompanyBean> companyBeanBaseResponse) {
                        // The server copy replaces the field. If data is null, company becomes
                        // null: the views keep their previous contents, and edit, share and the
                        // refresh event stop working.
                        company = companyBeanBaseResponse.getData();
                        if (company != null) {
                            imageLoader.loadImage(activity, company.getLogo(), mRivCompanyLogo, R.mipmap.default_img);
                            mTvCompanyName.setText(company.getName());

                            String tags = company.getTags();
                            // A null or empty tag string hides the label row, so labels from an
                            // earlier load do not linger after a reload.
                            if (!TextUtils.isEmpty(tags)) {
                                mTflCompanyLabels.setVisibility(View.VISIBLE);
                                //标签
                                ArrayList<String> dataSet = new ArrayList<>(Arrays.asList(tags.split(",")));
                                mTflCompanyLabels.setAdapter(new TagAdapter<String>(dataSet) {
                                    @Override
                                    public View getView(FlowLayout parent, int position, String s) {
                                        // Inflated without a parent, one new label view per tag.
                                        final TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_label,
                                                null);
                                        tv.setText(s);
                                        return tv;
                                    }
                                });
                            } else {
                                mTflCompanyLabels.setVisibility(View.GONE);
                            }
                            mTvCompanyLegalPerson.setText(company.getLegalPerson());
                            mTvCompanyLeadTitle.setText(company.getLeadTitle());

                            // Each contact row is set both ways on every load. A reload that
                            // clears a field hides its row, and one that fills it shows the row
                            // again with the new text.
                            if (TextUtils.isEmpty(company.getEmail())){
                                mLlCompanyEmail.setVisibility(View.GONE);
                            }else{
                                mLlCompanyEmail.setVisibility(View.VISIBLE);
                                mTvCompanyEmail.setText(company.getEmail());
                            }
                            if (TextUtils.isEmpty(company.getUrl())){
                                mLlCompanyWebsite.setVisibility(View.GONE);
                            }else {
                                mLlCompanyWebsite.setVisibility(View.VISIBLE);
                                mTvCompanyWebsite.setText(company.getUrl());
                            }
                            if (TextUtils.isEmpty(company.getAddress())){
                                mLlCompanyAddress.setVisibility(View.GONE);
                            }else{
                                mLlCompanyAddress.setVisibility(View.VISIBLE);
                                mTvCompanyAddress.setText(company.getAddress());
                            }

                            List<ProductBean> productBeans = company.getProducts();
                            // clearData on a null or empty list empties any grid left over from an
                            // earlier load.
                            if (CollectionUtils.isNotEmpty(productBeans)) {
                                productAdapter.setData(productBeans);
                            } else {
                                productAdapter.clearData();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        // Only a toast is shown; company and the displayed views stay as they
                        // were.
                        ToastUtils.show(errorMsg);
                    }
                });
    }
}
