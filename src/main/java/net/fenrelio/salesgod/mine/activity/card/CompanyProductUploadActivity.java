/*
 * Lets the user add one product to a company page: pick an image once camera and storage
 * permissions are granted, enter a name of at most 10 characters, choose whether the product is
 * recommended, then submit. The CompanyBean passed in the intent extras supplies the company id
 * for the upload. The chosen file path and the recommend flag wait in fields until submitProduct
 * sends them as a multipart form. On success the returned product is broadcast on the
 * "addCompanyProduct" event channel and the screen closes.
 */
package net.fenrelio.salesgod.mine.activity.card;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.bean.ProductBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;
import net.fenrelio.salesgod.utils.PicChooseHelper;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityStack;
import unnamed.AutoDisposeConverter;
import unnamed.HttpObserver;
import unnamed.InputFilters;
import unnamed.KeyboardUtils;
import com.yanzhenjie.permission.AndPermission;

/**
 * 企业主页-添加产品
 */

public class CompanyProductUploadActivity extends AppBaseActivity {

    @BindView(R.id.riv_product_image)
    RoundedImageView mRivProductImage;
    @BindView(R.id.et_product_name)
    EditText mEtProductName;
    @BindView(R.id.rg_recommend)
    RadioGroup mRgRecommend;

    /**
     * Read from the "companyBean" extra in initData. Its id is sent as companyId, so submitProduct
     * expects it to be present.
     */
    private CompanyBean companyBean;
    /**
     * All three are requested together before the picker opens; if any is denied, the permission
     * dialog is shown instead.
     */
    private String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Built anew on each permission grant in choosePicture and kept so onActivityResult can pass
     * it the picker's result. It is set back to null when a submit request finishes, whether it
     * succeeded or failed.
     */
    private PicChooseHelper picChooseHelper;
    /**
     * Local path of the picked image. Empty means no image has been picked yet, and that blocks
     * submission.
     */
    private String imagePath;

    /**
     * 1 means recommended and 0 means not. It starts at 0, which matches the "no" button checked
     * by default, so the value is correct even before the listener fires.
     */
    private int recommend;

    @Override
    public Object getLayoutId() {
        return R.layout.activity_company_product_upload;
    }

    @Override
    public void initData() {
        super.initData();
        titleBar.setLeftImage(R.drawable.icon_back_black);
        titleBar.setLeftText("编辑名片");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            companyBean = (CompanyBean) bundle.getSerializable("companyBean");
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // Maps the checked radio button to the recommend flag sent with the form. Any other
        // checked id leaves the flag unchanged.
        mRgRecommend.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_recommend_yes:
                        recommend = 1;
                        break;
                    case R.id.rb_recommend_no:
                        recommend = 0;
                        break;
                }
            }
        });
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleBackgroundColor(ContextCompat.getColor(activity, R.color.color_white));
        titleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.color_333333));
        // Caps the product name at 10 characters through the maxLengthFilters filter set.
        mEtProductName.setFilters(InputFilters.getInstance(activity).maxLengthFilters(10));

        //默认否
        mRgRecommend.check(R.id.rb_recommend_no);
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        KeyboardUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.color_white), 0);
    }

    @OnClick({R.id.riv_product_image, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.riv_product_image:
                choosePicture();
                break;
            case R.id.btn_submit:
                submitProduct();
                break;
        }
    }

    /**
     * Asks for the runtime permissions on every tap. Only after they are granted does it build a
     * fresh picker, whose callback stores the path and shows a preview in the image view, with a
     * default image as placeholder.
     */
    private void choosePicture() {
        AndPermission.with(activity)
                .runtime()
                .permission(permissions)
                .onGranted(grantedList -> {
                    picChooseHelper = new PicChooseHelper(activity, PicChooseHelper.PicType.Cover);
                    picChooseHelper.setOnPicChooseListener(filePath -> {
                        imagePath = filePath;
                        imageLoader.loadImage(activity, filePath, mRivProductImage, R.mipmap.default_img);
                    });
                    picChooseHelper.choose();
                })
                .onDenied(deniedList -> showPermissionDialog())
                .start();
    }

    /**
     * Results go to the picker while one exists, since the picker started the camera or gallery
     * request. With no picker, because none was ever opened or it was cleared after a submit, the
     * base class handles them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (picChooseHelper != null) {
            picChooseHelper.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Checks the image before the name, so when both are missing only the image prompt appears.
     * The name is trimmed first, so a name made only of spaces counts as empty.
     */
    private void submitProduct() {
        String productName = mEtProductName.getText().toString().trim();
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.show("请上传产品图片");
            return;
        }
        if (TextUtils.isEmpty(productName)) {
            ToastUtils.show("请输入产品名称");
            return;
        }
        // Form fields for the save endpoint: imageId and intro are sent as empty strings and
        // recommend as 0 or 1. The picture itself goes as the multipart part named "file".
        Map<String, Object> map = new HashMap<>();
        map.put("companyId", companyBean.getId());
        map.put("imageId", "");
        map.put("name", productName);
        map.put("intro", "");
        map.put("recommend", recommend);
        RxHttp.postForm("/company/image/product/save")
                .addAll(map)//可以添加多个参数
                .addFile("file", new File(imagePath))
                .asResponse(ProductBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<ProductBean>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<ProductBean> t) {
                        //释放图片选择器
                        picChooseHelper = null;
                        // The product is only broadcast when the response carries data, but the
                        // message toast and the finish happen either way.
                        ProductBean productBean = t.getData();
                        if(productBean != null) {
                            LiveEventBus.get("addCompanyProduct").post(productBean);
                        }
                        ToastUtils.show(t.getMsg());
                        ActivityStack.getInstance().finishActivity(activity);
                    }

                    @Override
                    public void onError(Throwable error, String str) {
                        //释放图片选择器
                        picChooseHelper = null;
                        // On failure the activity stays open with the picked image and typed name
                        // still in place, so the user can submit again.
                        ToastUtils.show(str);
                    }
                });
    }
}
