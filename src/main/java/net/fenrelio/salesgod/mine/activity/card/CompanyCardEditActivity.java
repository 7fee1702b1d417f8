/*
 * Edits a company business card and saves it. initData fills the form from the CompanyBean passed
 * in the launching Intent. The user then changes text fields and picks an industry on a separate
 * screen, whose answer comes back on the "selectIndustryType" bus channel. An area comes from a
 * picker dialog, the logo and album come from a picture chooser, and products arrive on the
 * "addCompanyProduct" channel. saveCompany validates the form and posts it as one encrypted JSON
 * payload. picType, logoUrl, albumUrl and the adapter's list are shared across these callbacks,
 * and static accessors expose them to code outside the class.
 */
package net.fenrelio.salesgod.mine.activity.card;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;
import com.bridenix.androidlibrary.ui.widget.recyclerviewutils.MyGridLayoutManager;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.mine.adapter.ProductEditAdapter;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.bean.ProductBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;
import net.fenrelio.salesgod.utils.PicChooseHelper;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AppUtils;
import unnamed.ActivityStack;
import unnamed.AutoDisposeConverter;
import unnamed.AddressPickerDialog;
import unnamed.City;
import unnamed.CollectionUtils;
import unnamed.CryptoUtils;
import unnamed.District;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.KeyboardUtils;
import unnamed.OnAddressSelectedListener;
import unnamed.PicChooseCallback;
import com.yanzhenjie.permission.AndPermission;
import unnamed.Province;
import unnamed.Street;

public class CompanyCardEditActivity extends AppBaseActivity {

    @BindView(R.id.riv_company_logo)
    public RoundedImageView mRivCompanyLogo;
    @BindView(R.id.et_company_name)
    public EditText mEtCompanyName;
    @BindView(R.id.tv_company_industry)
    public TextView mTvCompanyIndustry;
    @BindView(R.id.et_legal_person)
    public EditText mEtLegalPerson;
    @BindView(R.id.et_legal_person_post)
    public EditText mEtLegalPersonPost;
    @BindView(R.id.et_company_phone)
    public EditText mEtCompanyPhone;
    @BindView(R.id.et_company_email)
    public EditText mEtCompanyEmail;
    @BindView(R.id.et_company_website)
    public EditText mEtCompanyWebsite;
    @BindView(R.id.tv_select_area)
    public TextView mTvSelectArea;
    @BindView(R.id.et_company_address)
    public EditText mEtCompanyAddress;
    @BindView(R.id.et_company_introduction)
    public EditText mEtCompanyIntroduction;
    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerview;
    @BindView(R.id.iv_company_album)
    public ImageView mIvCompanyAlbum;

    /*上传logo和画册*/
    public int picType;//0-logo，1-画册
    /**
     * All three permissions are requested together in choosePicture, and a denial of any of them
     * shows the permission dialog instead of the chooser.
     */
    public String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Null until choosePicture is first granted; once set, onActivityResult hands every result to
     * it instead of to super.
     */
    public PicChooseHelper picChooseHelper;
    /**
     * Sent as "logo" on save. It starts as the card's current logo and is replaced through
     * setLogoUrl.
     */
    public String logoUrl;
    public String albumUrl;
    /**
     * Stays null when the Intent has no extras or no "companyBean" entry; saveCompany and
     * addProduct both refuse to continue in that case.
     */
    public CompanyBean companyBean;
    public ProductEditAdapter productAdapter;

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleBackgroundColor(ContextCompat.getColor(activity, R.color.color_white));
        titleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.color_333333));
        // Products are laid out three per row, which is why the decoration below works on position
        // % 3.
        mRecyclerview.setLayoutManager(new MyGridLayoutManager(activity, 3));
        mRecyclerview.setFocusable(false);
        mRecyclerview.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                Decoration decoration = new ColorDecoration();
                // Each column gets 6.6dp of horizontal inset in total, so all three cells keep the
                // same width. The gap between neighbours is 6.6 + 3.3 = 9.9dp. For example,
                // position 4 gives 4 % 3 = 1, the middle column, with 3.3dp on each side.
                switch (position % 3) {
                    case 0:
                        decoration.left = 0;
                        decoration.right = AppUtils.dpToPx(CompanyCardEditActivity.this.activity, 6.6f);
                        break;
                    case 1:
                        decoration.left = AppUtils.dpToPx(CompanyCardEditActivity.this.activity, 3.3f);
                        decoration.right = AppUtils.dpToPx(CompanyCardEditActivity.this.activity, 3.3f);
                        break;
                    case 2:
                        decoration.left = AppUtils.dpToPx(CompanyCardEditActivity.this.activity, 6.6f);
                        decoration.right = 0;
                        break;
                }
                // Every item, including the last row, gets 10dp below it.
                decoration.bottom = AppUtils.dpToPx(CompanyCardEditActivity.this.activity, 10f);
                return decoration;
            }
        });
        // The adapter starts empty and is created here. initData and initListener both use
        // productAdapter.
        productAdapter = new ProductEditAdapter(activity, R.layout.item_company_product_edit,
                new ArrayList<>());
        mRecyclerview.setAdapter(productAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        titleBar.setLeftImage(R.drawable.icon_back_black);
        titleBar.setLeftText("编辑名片");
        //获取数据
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If the extra is missing this is null and the whole form stays blank.
            companyBean = (CompanyBean) bundle.getSerializable("companyBean");
            if (companyBean != null) {
                productAdapter.setCompany(companyBean);
                logoUrl = companyBean.getLogo();
                albumUrl = companyBean.getAlbum();
                imageLoader.loadImage(activity, logoUrl, mRivCompanyLogo, R.mipmap.default_img);
                mEtCompanyName.setText(companyBean.getName());
                mTvCompanyIndustry.setText(companyBean.getIndustry());
                mEtLegalPerson.setText(companyBean.getLegalPerson());
                mEtLegalPersonPost.setText(companyBean.getLeadTitle());
                mEtCompanyPhone.setText(companyBean.getPhone());
                mEtCompanyEmail.setText(companyBean.getEmail());
                mEtCompanyWebsite.setText(companyBean.getUrl());
                mEtCompanyAddress.setText(companyBean.getAddress());
                mEtCompanyIntroduction.setText(companyBean.getIntroduction());
                List<ProductBean> productList = companyBean.getProducts();
                // An empty or missing product list leaves the adapter with the empty list created
                // in initTitleBar, so later additions still have a list to append to.
                if (CollectionUtils.isNotEmpty(productList))
                    productAdapter.setData(productList);
                // Without an album the image view keeps the visibility the layout gives it.
                if (!TextUtils.isEmpty(albumUrl)) {
                    mIvCompanyAlbum.setVisibility(View.VISIBLE);
                    imageLoader.loadImage(activity, albumUrl, mIvCompanyAlbum, R.mipmap.default_img);
                }
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // Observing with this activity as owner ties both bus listeners to its lifecycle. The
        // industry picked on the select screen lands here and is what saveCompany later reads.
        LiveEventBus.get("selectIndustryType", String.class).observe(this, industryType -> {
            mTvCompanyIndustry.setText(industryType);
        });
        //添加产品
        LiveEventBus.get("addCompanyProduct", ProductBean.class).observe(this, productBean -> {
            // The new product is appended straight into the adapter's own list, so the 9-item
            // check in addProduct sees it.
            List<ProductBean> dataList = productAdapter.getData();
            dataList.add(productBean);
            // After the append the new item sits at the last index; for example, 3 products become
            // 4 and index 3 is reported as inserted.
            productAdapter.notifyItemInserted(dataList.size() - 1);
        });
    }

    @Override
    public Object getLayoutId() {
        return R.layout.activity_company_card_edit;
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        KeyboardUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.color_white), 0);
    }

    @Override
    public void onBack() {
        // The refresh post runs after the base back handling, so the card list is asked to reload
        // even when nothing was saved.
        super.onBack();
        //刷新相关数据
        LiveEventBus.get("refreshCompanyCard").post("refreshCompanyCard");
    }

    @OnClick({R.id.riv_company_logo, R.id.ll_company_industry, R.id.ll_select_area, R.id.ll_upload_product,
            R.id.ll_company_album, R.id.btn_save})
    public void onViewClicked(View view) {
        // Every clickable view on the form is routed here by id. Logo and album share
        // choosePicture and differ only by picType.
        switch (view.getId()) {
            case R.id.riv_company_logo:
                // picType must be set before choosePicture, because the permission callback reads
                // it to pick the chooser mode.
                picType = 0;
                choosePicture();
                break;
            case R.id.ll_company_industry:
                selectIndustry();
                break;
            case R.id.ll_select_area:
                selectArea();
                break;
            case R.id.ll_upload_product:
                addProduct();
                break;
            case R.id.ll_company_album:
                picType = 1;
                choosePicture();
                break;
            case R.id.btn_save:
                saveCompany();
                break;
        }
    }

    /*编辑名片*/
    private void saveCompany() {
        // Every value is trimmed, so a field holding only spaces counts as empty in the checks
        // below.
        String name = mEtCompanyName.getText().toString().trim();
        String industry = mTvCompanyIndustry.getText().toString().trim();
        String person = mEtLegalPerson.getText().toString().trim();
        String post = mEtLegalPersonPost.getText().toString().trim();
        String phone = mEtCompanyPhone.getText().toString().trim();
        String email = mEtCompanyEmail.getText().toString().trim();
        String website = mEtCompanyWebsite.getText().toString().trim();
        String area = mTvSelectArea.getText().toString().trim();
        String address = mEtCompanyAddress.getText().toString().trim();
        String introduction = mEtCompanyIntroduction.getText().toString().trim();
        // The checks run in order, and the first failure shows its toast and stops. Name,
        // industry, person, phone and address are required. The post, area and introduction are
        // never checked.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请填写公司/单位/机构名称");
            return;
        }
        if (TextUtils.isEmpty(industry)) {
            ToastUtils.show("请选择公司所属行业");
            return;
        }
        if (TextUtils.isEmpty(person)) {
            ToastUtils.show("请填写公司负责人");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请填写公司电话");
            return;
        }
        // Email and website may be left blank; they are only validated when something was typed.
        if (!TextUtils.isEmpty(email) && !AppUtils.isEmail(email)) {
            ToastUtils.show("邮箱不正确，请修改");
            return;
        }
        if (!TextUtils.isEmpty(website) && !AppUtils.isUrl(website)) {
            ToastUtils.show("公司网址不正确，请修改");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtils.show("请填写详细地址");
            return;
        }
        // Only the lower bound is enforced here: a 4-character address is rejected and a
        // 5-character one passes.
        if (address.length() < 5) {
            ToastUtils.show("详细地址长度5-120个字符之间");
            return;
        }
        // The card's id comes from companyBean, so without it there is nothing to save. This is
        // checked only after the form itself is valid.
        if (companyBean == null) {
            ToastUtils.show("你还未认领公司，请先去认领吧");
            return;
        }
        // The keys are the server's field names. The area text and the detail address are joined
        // with no separator, so area "AB" plus "12 Road" is sent as "AB12 Road". The products are
        // the adapter's own list, including items added through the bus.
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("id", companyBean.getId());
        objectMap.put("name", name);
        objectMap.put("introduction", introduction);
        objectMap.put("industryInvolved", industry);
        objectMap.put("url", website);
        objectMap.put("email", email);
        objectMap.put("legalPerson", person);
        objectMap.put("leadTitle", post);
        objectMap.put("phone", phone);
        objectMap.put("address", area + address);
        objectMap.put("products", productAdapter.getData());
        objectMap.put("logo", logoUrl);
        objectMap.put("album", albumUrl);
        // The map is serialized to JSON and encrypted with CryptoUtils. The result is sent as the
        // single "request_data" field, and the subscription is bound to this activity's lifecycle
        // so it is disposed when the screen ends.
        RxHttp.postJson("/company/save").add("request_data", CryptoUtils.encrypt("AES_KEY_PLACEHOLDER",
                GsonUtils.toJson(objectMap)))
                .asResponse(Object.class).as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<Object>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        //刷新名片夹列表
                        LiveEventBus.get("refreshCompanyCard").post("refreshCompanyCard");
                        //关闭界面
                        ActivityStack.getInstance().finishActivity(CompanyCardEditActivity.this.activity);
                    }

                    @Override
                    public void onError(Throwable e, String message) {
                        // The message from the failed call is shown as is, and the screen stays
                        // open with the user's edits intact.
                        ToastUtils.show(message);
                    }
                });

    }

    /*选择公司行业*/
    private void selectIndustry() {
        // The current industry is passed along so the select screen can start from it. The choice
        // returns on the "selectIndustryType" channel, not as an activity result.
        String industry = mTvCompanyIndustry.getText().toString().trim();
        Bundle bundle = new Bundle();
        bundle.putString("industryType", industry);
        openActivity(bundle, IndustryTypeSelectActivity.class);
    }

    /*公司所在区域*/
    private void selectArea() {
        AddressPickerDialog areaPicker = new AddressPickerDialog(activity);
        // Four levels, matching the province, city, district and street that the listener
        // receives.
        areaPicker.setAreaLevel(4);
        areaPicker.setIndicatorColor(R.color.color_app_basic);
        areaPicker.setTextUnselectedColor(R.color.color_333333);
        areaPicker.setTextSelectedColor(R.color.color_app_basic);
        areaPicker.show();
        areaPicker.setOnAddressSelectedListener(new OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(Province province, City city, District district, Street street) {
                // A missing level becomes an empty string, so a partial choice still produces
                // text. For example, province and city alone give just the two names run together.
                String provinceStr = province == null ? "" : province.name;
                String cityStr = city == null ? "" : city.name;
                String districtStr = district == null ? "" : district.name;
                String streetStr = street == null ? "" : street.name;
                mTvSelectArea.setText(provinceStr + cityStr + districtStr + streetStr);
                // The dialog is closed only after the selected text is shown. onCancel does
                // nothing, so the close listener is the other way it goes away.
                if (areaPicker != null) areaPicker.dismiss();
            }

            @Override
            public void onCancel() { }
        });
        areaPicker.setOnDialogCloseListener(() -> {
            if (areaPicker != null) areaPicker.dismiss();
        });
    }

    /*上传logo和画册*/
    private void choosePicture() {
        // Each grant builds a new helper and replaces any earlier one, so onActivityResult always
        // talks to the most recent chooser.
        AndPermission.with(activity).runtime()
                .permission(requiredPermissions)
                .onGranted(permissions -> {
                    picChooseHelper = new PicChooseHelper(activity);
                    // picType 0 opens the chooser in Avatar mode for the logo, and 1 in Cover mode
                    // for the album. Any other value leaves the helper's default mode.
                    if (picType == 0)
                        picChooseHelper.setPicType(PicChooseHelper.PicType.Avatar);
                    else if (picType == 1)
                        picChooseHelper.setPicType(PicChooseHelper.PicType.Cover);
                    // Inside the lambda, this is the activity, so the callback receives the
                    // activity whose logoUrl or albumUrl it can update.
                    picChooseHelper.setOnPicChooseListener(new PicChooseCallback(this));
                    picChooseHelper.choose();
                })
                .onDenied(permissions -> showPermissionDialog())
                .start();
    }

    /*新增公司产品*/
    private void addProduct() {
        // Both the limit and the company are needed. With 9 products already, or with no
        // companyBean, the same "at most 9" toast is shown.
        if (productAdapter.getData().size() < 9 && companyBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("companyBean", companyBean);
            openActivity(bundle, CompanyProductUploadActivity.class);
        } else {
            ToastUtils.show("最多可添加9个产品");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Once any picture chooser has run, all later results, whatever their request code, go to
        // the helper and none reach super.
        if (picChooseHelper != null)
            picChooseHelper.onActivityResult(requestCode, resultCode, data);
        else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through onBack first, so the refresh is posted on this path
        // too.
        onBack();
        super.onBackPressed();
    }

    /**
     * The static accessors give outside code read or write access to this activity's state. Each
     * setter stores its value and returns it.
     */
    public static int getPicType(CompanyCardEditActivity activity) {
        return activity.picType;
    }

    public static PicChooseHelper setPicChooseHelper(CompanyCardEditActivity activity, PicChooseHelper picChooseHelper) {
        activity.picChooseHelper = picChooseHelper;
        return activity.picChooseHelper;
    }

    public static String setLogoUrl(CompanyCardEditActivity activity, String logoUrl) {
        activity.logoUrl = logoUrl;
        return activity.logoUrl;
    }

    public static String getLogoUrl(CompanyCardEditActivity activity) {
        return activity.logoUrl;
    }

    public static String setAlbumUrl(CompanyCardEditActivity activity, String albumUrl) {
        activity.albumUrl = albumUrl;
        return activity.albumUrl;
    }

    public static String getAlbumUrl(CompanyCardEditActivity activity) {
        return activity.albumUrl;
    }

    public static CompanyBean getCompanyBean(CompanyCardEditActivity activity) {
        return activity.companyBean;
    }
}
