/*
 * Shows a company's business card: a QR code, the logo, name, tag labels, legal person, lead
 * title, optional email, website and address rows, a four-column product grid and a share button.
 * initTitleBar sets up the grid and creates the empty product adapter. initData reads the
 * CompanyBean passed in the intent extras, draws the QR code from its id and starts loadCompany.
 * loadCompany fetches the full record from the server and fills the views from it, replacing the
 * company field that the share handler later checks. productAdapter must exist before initData
 * runs, since initData hands it the company id.
 */
package net.fenrelio.salesgod.mine.activity.card;

import android.graphics.Bitmap;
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

import unnamed.AppUtils;
import unnamed.CollectionUtils;
import com.zhy.view.flowlayout.TagAdapter;
import unnamed.HttpObserver;
import unnamed.AutoDisposeConverter;
import unnamed.QrCodeUtils;
import unnamed.ShareUtils;

public class CompanyCardActivity extends AppBaseActivity {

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
    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerview;

    /**
     * Created empty in initTitleBar and filled only from the product list in the server response;
     * it is given the company id before any products arrive.
     */
    public ProductShowAdapter productAdapter;

    @BindView(R.id.iv_qr_code)
    public ImageView mIvQrCode;

    /**
     * Starts as the bean from the intent extras and is replaced by the server's copy in onSuccess;
     * it stays null if the extras carry none, which disables both the load and the share action.
     */
    public CompanyBean company;

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));

        // Four spans per row; the decoration below treats an item's column as position % 4, which
        // holds while each product takes one span.
        mRecyclerview.setLayoutManager(new MyGridLayoutManager(activity, 4));
        mRecyclerview.setFocusable(false);
        mRecyclerview.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                // Each column gets 7.5 dp of horizontal inset in total, split so every cell
                // shrinks equally and neighbours sit 10 dp apart with no outer margin: column 0 is
                // 0+7.5, column 1 is 2.5+5, column 2 is 5+2.5 and column 3 is 7.5+0, so the inner
                // gaps are 7.5+2.5, 5+5 and 2.5+7.5, each 10 dp.
                Decoration decoration = new ColorDecoration();
                if (position % 4 == 0) {
                    decoration.left = 0;
                    decoration.right = AppUtils.dpToPx(activity, 7.5f);
                } else if (position % 4 == 1) {
                    decoration.left = AppUtils.dpToPx(activity, 2.5f);
                    decoration.right = AppUtils.dpToPx(activity, 5f);
                } else if (position % 4 == 2) {
                    decoration.left = AppUtils.dpToPx(activity, 5f);
                    decoration.right = AppUtils.dpToPx(activity, 2.5f);
                } else if (position % 4 == 3) {
                    decoration.left = AppUtils.dpToPx(activity, 7.5f);
                    decoration.right = 0;
                }
                // Every item, the first row included, gets 10 dp of space above it.
                decoration.top = AppUtils.dpToPx(activity, 10f);
                return decoration;
            }
        });
        // The grid starts with an empty list and stays empty until loadCompany returns products.
        productAdapter = new ProductShowAdapter(activity, R.layout.item_company_product, new ArrayList<>());
        mRecyclerview.setAdapter(productAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        titleBar.setLeftText("企业名片");

        // Without extras, or without a CompanyBean under the companyBean key, nothing is loaded
        // and the card keeps its layout defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            company = (CompanyBean) bundle.getSerializable("companyBean");
            if (company != null) {
                // The QR payload is the text companyId= followed by the id, drawn as a 194 dp
                // square bitmap; it comes from the intent's bean, so it appears before the network
                // call returns.
                Bitmap bitmap = QrCodeUtils.createQrCode("companyId=" + company.getId(), AppUtils.dpToPx(activity, 194.0F), AppUtils.dpToPx(activity, 194.0F), null);
                mIvQrCode.setImageBitmap(bitmap);

                // The id is set from the intent's bean, ahead of any product data.
                productAdapter.setCompanyId(company.getId());
                loadCompany();
            }
        }

    }

    /**
     * Posts to /company/ with the id filled into the %s slot and parses the reply into a
     * BaseResponse holding a CompanyBean. The subscription is bound to the activity cast to
     * LifecycleOwner, so the activity must implement that interface. On error the message is shown
     * as a toast and the views stay as they were.
     */
    private void loadCompany() {
        //获取企业实体
        RxHttp.postJson("/company/%s", company.getId())
                .asResponse(CompanyBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<CompanyBean>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<CompanyBean> bean) {
                        // Overwrites the intent's bean; if the response has no data, the field
                        // becomes null, no view is updated and later share clicks do nothing.
                        company = bean.getData();
                        if (company != null) {
                            imageLoader.loadImage(activity, company.getLogo(), mRivCompanyLogo, R.mipmap.default_img);
                            mTvCompanyName.setText(company.getName());

                            //标签信息
                            String tags = company.getTags();
                            if (!TextUtils.isEmpty(tags)) {
                                mTflCompanyLabels.setVisibility(View.VISIBLE);
                                // Tags arrive as one comma-separated string, so "a,b,c" gives
                                // three labels; split drops trailing empty parts, so "a,b," gives
                                // two. The ArrayList copy turns the fixed-size list from
                                // Arrays.asList into a resizable one.
                                List<String> categoryList = new ArrayList<>(Arrays.asList(tags.split(",")));
                                mTflCompanyLabels.setAdapter(new TagAdapter<String>(categoryList) {
                                    @Override
                                    public View getView(FlowLayout parent, int position, String s) {
                                        // Each label is a new TextView inflated from item_label
                                        // with no parent view.
                                        TextView category = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_label, null);
                                        category.setText(s);
                                        return category;
                                    }
                                });
                            } else {
                                mTflCompanyLabels.setVisibility(View.GONE);
                            }

                            // Legal person and lead title are set even when empty, unlike the
                            // three rows below, which hide when their value is empty.
                            mTvCompanyLegalPerson.setText(company.getLegalPerson());
                            mTvCompanyLeadTitle.setText(company.getLeadTitle());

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

                            List<ProductBean> list;
                            // An empty or missing product list clears the grid rather than leaving
                            // rows from an earlier load.
                            if (CollectionUtils.isNotEmpty(list = company.getProducts())) {
                                productAdapter.setData(list);
                            } else {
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
     * Shares a fixed web page with the card heading as its title and the app icon as its
     * thumbnail, and only once a company bean is known. The description is a single space rather
     * than an empty string.
     */
    @OnClick({R.id.btn_share})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_share) {
            if (company != null) {
                UMWeb web = new UMWeb("https://cdn.cardshare.example/files/share.html");
                web.setTitle("企业名片");
                web.setThumb(new UMImage(activity, R.mipmap.icon_logo));
                web.setDescription(" ");
                ShareUtils.share(activity, web);
            }
        }
    }

    @Override
    public Object getLayoutId() {
        return R.layout.activity_company_card;
    }
}
