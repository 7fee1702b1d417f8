/*
 * Binds each collected company into a card row and wires up the row's actions. convert fills in
 * the text. It hides the email, website, address, tag and product sections when their data is
 * empty. It also attaches click handlers for detail, QR code, uncollect, correction, call,
 * navigation and visit registration. Calling, navigating and visit registration each first fetch
 * the member's detail and go on only when it carries a VIP grade. The static getContext and
 * getDataList let the listener and callback classes reach the inherited context and list. Casts
 * below need that context to be both a LifecycleOwner and a FragmentActivity.
 */
package net.fenrelio.salesgod.mine.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;
import com.bridenix.androidlibrary.utils.ThirdPartyMapNavigationUtils;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.adapter.RvCommonAdapter;
import net.fenrelio.salesgod.nearbycustomers.activity.CompanyDetailActivity;
import net.fenrelio.salesgod.nearbycustomers.activity.ErrorCorrectionActivity;
import net.fenrelio.salesgod.nearbycustomers.adapter.ProductShowAdapter;
import net.fenrelio.salesgod.network.bean.CollectionCompanyBean;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.bean.LocationBean;
import net.fenrelio.salesgod.network.bean.MemberBean;
import net.fenrelio.salesgod.network.bean.ProductBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;
import net.fenrelio.salesgod.widget.CallPhoneDialog;
import net.fenrelio.salesgod.widget.ThirdPartyMapNavigationDialog;

import rxhttp.wrapper.param.RxHttp;

import unnamed.CryptoUtils;
import unnamed.CollectionUtils;
import unnamed.RoundOutlineProvider;
import unnamed.AppUtils;
import unnamed.GsonUtils;
import unnamed.CommonDialog;
import unnamed.AutoDisposeConverter;
import unnamed.QrCodeUtils;
import unnamed.HttpObserver;
import com.zhy.view.flowlayout.TagAdapter;

public class MyCollectionAdapter extends RvCommonAdapter<CollectionCompanyBean> {
    /**
     * Created once from the adapter context and shared by every tag chip that the label adapters
     * inflate.
     */
    public LayoutInflater mInflater;
    public MyCollectionAdapter(Context context, int layoutId, List<CollectionCompanyBean> dataList) {
        super(context, layoutId, dataList);
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Gives the listener and callback classes in this package the inherited mContext. They use it
     * for toasts, dialogs and lifecycle binding.
     */
    public static Context getContext(MyCollectionAdapter adapter) {
        return adapter.mContext;
    }

    /**
     * Returns the adapter's own mDatas reference rather than a copy, so removing from it changes
     * what the adapter shows.
     */
    public static List<CollectionCompanyBean> getDataList(MyCollectionAdapter adapter) {
        return adapter.mDatas;
    }

    /**
     * Runs on every bind, including when a recycled view is rebound. That is why each section
     * below sets its visibility in both branches. Otherwise a section hidden for one company would
     * stay hidden for the next company bound to that view.
     */
    @Override
    public void convert(ViewHolder viewHolder, CollectionCompanyBean bean, int position) {
        // setOutlineProvider exists only from API 21, so older devices keep square row corners. On
        // newer ones the root is rounded by 10dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewHolder.getView(R.id.rootView).setOutlineProvider(new RoundOutlineProvider(AppUtils.dpToPx(mContext, 10)));
        }
        // default_img is passed as the placeholder resource for the company logo.
        imageLoader.loadImage(mContext, bean.getLogo(), viewHolder.getView(R.id.riv_company_logo), R.mipmap.default_img);
        viewHolder.setText(R.id.tv_company_name, bean.getName());
        viewHolder.setText(R.id.tv_company_legal_person, bean.getLegalPerson());
        viewHolder.setText(R.id.tv_company_lead_title, bean.getLeadTitle());

        if (TextUtils.isEmpty(bean.getEmail())) {
            viewHolder.getView(R.id.ll_company_email).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.ll_company_email).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.tv_company_email, bean.getEmail());
        }

        if (TextUtils.isEmpty(bean.getUrl())) {
            viewHolder.getView(R.id.ll_company_website).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.ll_company_website).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.tv_company_website, bean.getUrl());
        }

        if (TextUtils.isEmpty(bean.getAddress())) {
            viewHolder.getView(R.id.ll_company_address).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.ll_company_address).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.tv_company_address, bean.getAddress());
        }
        // Every row in this list is a collected company, so the collect icon is always set to its
        // checked state.
        viewHolder.setImageResource(R.id.iv_collect, R.drawable.home_collection_checked);


        String tags = bean.getTags();
        if (!TextUtils.isEmpty(tags)) {
            TagFlowLayout tfl_company_labels = viewHolder.getView(R.id.tfl_company_labels);
            tfl_company_labels.setVisibility(View.VISIBLE);
            // Tags arrive as one comma-separated string, so "a,b,c" gives three chips.
            // String.split drops trailing empty parts, so "a,b," gives two. An empty part in the
            // middle, as in "a,,b", still becomes an empty chip.
            List<String> lablesList = new ArrayList<>(Arrays.asList(tags.split(",")));
            tfl_company_labels.setAdapter(new TagAdapter<String>(lablesList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.item_label,null);
                    tv.setText(s);
                    return tv;
                }
            });
        } else {
            viewHolder.getView(R.id.tfl_company_labels).setVisibility(View.GONE);
        }

        List<ProductBean> products = bean.getProducts();
        if (CollectionUtils.isNotEmpty(products)){
            RecyclerView recyclerview = viewHolder.getView(R.id.recyclerview);
            recyclerview.setVisibility(View.VISIBLE);
            // Item decorations stay on the nested RecyclerView across rebinds, so one is added
            // only when none exists yet. Without this check, each bind would stack another set of
            // offsets.
            if (recyclerview.getItemDecorationCount() == 0) {
                recyclerview.addItemDecoration(new UniversalItemDecoration() {
                    @Override
                    public Decoration getDecoration(int position) {
                        Decoration decoration = new ColorDecoration();
                        // Offsets repeat every four items. Each item gets 11.25dp in total
                        // (0+11.25, 3.75+7.5, 7.5+3.75, 11.25+0), so the four take equal room.
                        // Neighbours end up 15dp apart (11.25+3.75, 7.5+7.5, 3.75+11.25). For
                        // example, item 5 has unit 1, giving left 3.75dp and right 7.5dp.
                        int unitPosition = position % 4;
                        if (unitPosition == 0) {
                            //这是每行的第一个
                            decoration.left = 0;
                            decoration.right = AppUtils.dpToPx(mContext, 11.25f);
                        } else if (unitPosition == 1) {
                            decoration.left = AppUtils.dpToPx(mContext, 3.75f);//设置间距
                            decoration.right = AppUtils.dpToPx(mContext, 7.5f);
                        } else if (unitPosition == 2) {
                            decoration.left = AppUtils.dpToPx(mContext, 7.5f);//设置间距
                            decoration.right = AppUtils.dpToPx(mContext, 3.75f);
                        } else if (unitPosition == 3) {
                            //这是每行的最后一个
                            decoration.left = AppUtils.dpToPx(mContext, 11.25f);
                            decoration.right = 0;
                        }
                        return decoration;
                    }
                });
            }

            List<ProductBean> showProducts;
            // At most four products are shown. With seven, subList(0,4) gives items 0 to 3 as a
            // view onto the bean's own list, not a copy.
            if (products.size() > 4) {
                showProducts = products.subList(0,4);
            } else {
                showProducts = products;
            }
            // A fresh product adapter is set on every bind and given the company id. Replacing the
            // adapter is what clears the products of whichever company this view showed before.
            ProductShowAdapter productShowAdapter = new ProductShowAdapter(mContext, R.layout.item_company_product, showProducts);
            productShowAdapter.setCompanyId(bean.getCompanyId());
            recyclerview.setAdapter(productShowAdapter);
        } else {
            viewHolder.getView(R.id.recyclerview).setVisibility(View.GONE);
        }



        // Tapping the card outside its child buttons opens company detail. The companyId is passed
        // in the bundle through the inherited startActivity helper.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("companyId", bean.getCompanyId());
                startActivity(bundle, CompanyDetailActivity.class);
            }
        });

        /*
         * 查看公司二维码
         * */
        viewHolder.getView(R.id.ll_scanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping outside the dialog does not close it; the iv_close handler set below
                // dismisses it. The logo, name and QR image are filled in after show().
                CommonDialog dialog = new CommonDialog(R.layout.dialog_show_company_qr_code, mContext);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                RoundedImageView riv_company_logo = dialog.findViewById(R.id.riv_company_logo);
                TextView tv_company_name = dialog.findViewById(R.id.tv_company_name);
                ImageView iv_company_qr_code = dialog.findViewById(R.id.iv_company_qr_code);

                imageLoader.loadImage(mContext, bean.getLogo(), riv_company_logo, R.mipmap.default_img);
                tv_company_name.setText(bean.getName());

                //生成并显示二维码设置的宽高
                int qrHeight = AppUtils.dpToPx(mContext, 176);
                int qrWidth = AppUtils.dpToPx(mContext, 176);
                // The QR code encodes the text "companyId=" followed by the id, drawn into a 176dp
                // square bitmap.
                Bitmap qrImage = QrCodeUtils.createQrCode("companyId=" + bean.getCompanyId(), qrWidth, qrHeight, null);
                iv_company_qr_code.setImageBitmap(qrImage);

                dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        /*
         * 点击取消收藏
         * */
        viewHolder.getView(R.id.ll_collect).setOnClickListener(new DeleteCollectionListener(this, bean, position));

        /*
         * 点击信息纠错
         * */
        viewHolder.getView(R.id.ll_error_correction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The correction screen takes a CompanyBean, so a minimal one is built holding
                // only the company id, used as its id, and the name.
                CompanyBean companyBean = new CompanyBean();
                companyBean.setId(bean.getCompanyId());
                companyBean.setName(bean.getName());
                Bundle bundle = new Bundle();
                bundle.putSerializable("companyBean", companyBean);
                startActivity(bundle, ErrorCorrectionActivity.class);
            }
        });

        /*
         * 点击拨打电话
         * */
        viewHolder.getView(R.id.ll_call_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCompany(bean);
            }
        });

        /*
         * 点击导航
         * */
        viewHolder.getView(R.id.ll_de_navication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToCompany(bean);
            }
        });

        /*
         * 拜访登记
         * */
        viewHolder.getView(R.id.ll_visit_registration).setOnClickListener(new VisitRegistrationListener(this, bean));
    }


    /*
     * 拨打电话
     * */
    private void callCompany(CollectionCompanyBean collectionCompanyBean) {
        // Member detail is requested on every tap. The checks then run in order: VIP grade, then
        // SIM card, then phone number. Each failing check shows its own toast and stops there.
        RxHttp.postJson("/member/detail")
                .asResponse(MemberBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) mContext))
                .subscribe(new HttpObserver<BaseResponse<MemberBean>>(mContext) {
                    @Override
                    public void onSuccess(BaseResponse<MemberBean> response) {
                        MemberBean memberBean = response.getData();
                        // A reply with no data ends the flow without any toast or dialog.
                        if (memberBean != null) {
                            if (TextUtils.isEmpty(memberBean.getVipGrade())) {
                                ToastUtils.show(mContext.getResources().getString(R.string.tips_not_vip));

                            } else {
                                if (!AppUtils.hasSim(mContext)) {
                                    ToastUtils.show(mContext.getResources().getString(R.string.tips_no_SIM_card_installed));
                                } else {
                                    if (TextUtils.isEmpty(collectionCompanyBean.getPhone())) {
                                        ToastUtils.show(mContext.getResources().getString(R.string.tips_not_phone));
                                    } else {
                                        CallPhoneDialog callPhoneDialog = new CallPhoneDialog();
                                        Bundle bundle = new Bundle();
                                        // The dialog is told the call comes from the collection
                                        // list and is handed the whole bean, phone number
                                        // included.
                                        bundle.putSerializable("callDataOrigin", CallPhoneDialog.CallDataOrigin.COLLECT);
                                        bundle.putSerializable("collectionCompanyBean", collectionCompanyBean);
                                        callPhoneDialog.setArguments(bundle);
                                        callPhoneDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "callPhoneDialog");
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }

                });

    }

    /*
     * 地图导航
     * */
    private void navigateToCompany(CollectionCompanyBean companyBean) {
        // Runs two requests in sequence. The first fetches member detail for the VIP check. Then,
        // if a map app is installed, a navigation request posts the encrypted company id. The map
        // choice dialog opens only after that second request succeeds.
        RxHttp.postJson("/member/detail")
                .asResponse(MemberBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) mContext))
                .subscribe(new HttpObserver<BaseResponse<MemberBean>>(mContext) {
                    @Override
                    public void onSuccess(BaseResponse<MemberBean> response) {
                        MemberBean memberBean = response.getData();
                        if (memberBean != null) {
                            if (TextUtils.isEmpty(memberBean.getVipGrade())) {
                                ToastUtils.show(mContext.getResources().getString(R.string.tips_not_vip));
                            } else {
                                // Any one of the Baidu, Gaode or Tencent map apps is enough to
                                // continue; the package names come from
                                // ThirdPartyMapNavigationUtils.MapType.
                                boolean mapInstalled = ThirdPartyMapNavigationUtils.isInstalled(mContext, ThirdPartyMapNavigationUtils.MapType.BAIDU.getPackageName())
                                        || ThirdPartyMapNavigationUtils.isInstalled(mContext, ThirdPartyMapNavigationUtils.MapType.GAODE.getPackageName())
                                        || ThirdPartyMapNavigationUtils.isInstalled(mContext, ThirdPartyMapNavigationUtils.MapType.TENCENT.getPackageName());

                                if (!mapInstalled) {
                                    ToastUtils.show("请先安装百度地图");
                                } else {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("companyId", companyBean.getCompanyId());

                                    // Uses the same request_data form as the uncollect request:
                                    // the params map is turned into JSON, then encrypted.
                                    RxHttp.postJson("/member/navigation")
                                            .add("request_data", CryptoUtils.encrypt("YOUR_AES_KEY_16B", GsonUtils.toJson(params)))
                                            .asResponse(Object.class)
                                            .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) mContext))
                                            .subscribe(new HttpObserver<BaseResponse<Object>>(mContext) {

                                                @Override
                                                public void onSuccess(BaseResponse<Object> response) {
                                                    LocationBean location = companyBean.getLocation();
                                                    // A company without a location gets a toast instead
                                                    // of the dialog, even though the navigation request
                                                    // has already succeeded.
                                                    if (location != null) {
                                                        ThirdPartyMapNavigationDialog thirdPartyMapNavigationDialog = new ThirdPartyMapNavigationDialog();
                                                        Bundle bundle = new Bundle();
                                                        bundle.putSerializable("locationBean", location);
                                                        thirdPartyMapNavigationDialog.setArguments(bundle);
                                                        thirdPartyMapNavigationDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(),
                                                                "thirdPartyMapNavigationDialog");
                                                    } else {
                                                        ToastUtils.show("暂无公司定位信息");
                                                    }
                                                }

                                                // A failure of either request only shows its error
                                                // message; nothing else in the row changes.
                                                @Override
                                                public void onError(Throwable e, String errorMsg) {
                                                    ToastUtils.show(errorMsg);
                                                }

                                            });
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                });
    }
}
