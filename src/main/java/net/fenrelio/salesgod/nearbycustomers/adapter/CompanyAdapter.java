/*
 * Binds each CompanyBean into a company card in a RecyclerView list and wires up the card's
 * actions. convert fills the text rows and hides any optional row whose value is empty. It also
 * shows the comma-separated tags as chips and up to four product thumbnails through a nested
 * ProductShowAdapter, then attaches click handlers. The map, call and visit actions first fetch
 * the member's details and continue only when a VIP grade is present. Collecting posts an
 * encrypted request, then changes the bean itself and rebinds the row. mContext is cast to
 * LifecycleOwner and FragmentActivity, so the adapter needs an activity context that is both.
 */
package net.fenrelio.salesgod.nearbycustomers.adapter;

import android.content.Context;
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
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;
import com.bridenix.androidlibrary.ui.widget.recyclerviewutils.MyGridLayoutManager;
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
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.bean.LocationBean;
import net.fenrelio.salesgod.network.bean.MemberBean;
import net.fenrelio.salesgod.network.bean.ProductBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;
import net.fenrelio.salesgod.widget.CallPhoneDialog;
import net.fenrelio.salesgod.widget.SaveVisiRecordDialog;
import net.fenrelio.salesgod.widget.ThirdPartyMapNavigationDialog;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AppUtils;
import unnamed.AutoDisposeConverter;
import unnamed.CollectionUtils;
import unnamed.CommonDialog;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.QrCodeUtils;
import unnamed.RoundOutlineProvider;
import com.zhy.view.flowlayout.TagAdapter;

public class CompanyAdapter extends RvCommonAdapter<CompanyBean> {

    /**
     * Shared with the tag chip adapters created in convert, which inflate one label view per tag
     * through it.
     */
    public LayoutInflater inflater;

    public CompanyAdapter(Context context, int layoutId, List<CompanyBean> datas) {
        super(context, layoutId, datas);
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public void convert(ViewHolder holder, final CompanyBean bean, final int position) {
        // Outline providers exist only from API 21, so older devices skip the 10dp corner clipping
        // and show square cards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.getView(R.id.rootView).setOutlineProvider(new RoundOutlineProvider(AppUtils.dpToPx(mContext, 10)));
        }
        //公司logo
        imageLoader.loadImage(mContext, bean.getLogo(), holder.getView(R.id.riv_company_logo), R.mipmap.default_img);
        //公司名称
        holder.setText(R.id.tv_company_name, bean.getName());
        //法人
        holder.setText(R.id.tv_company_legal_person, bean.getLegalPerson());
        // Unlike email, website and address, the lead title row is never hidden, so an empty value
        // leaves a blank line.
        holder.setText(R.id.tv_company_lead_title, bean.getLeadTitle());
        //邮箱
        if (TextUtils.isEmpty(bean.getEmail())) {
            holder.getView(R.id.ll_company_email).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.ll_company_email).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_company_email, bean.getEmail());
        }
        //网站
        if (TextUtils.isEmpty(bean.getUrl())) {
            holder.getView(R.id.ll_company_website).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.ll_company_website).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_company_website, bean.getUrl());
        }
        //地址
        if (TextUtils.isEmpty(bean.getAddress())) {
            holder.getView(R.id.ll_company_address).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.ll_company_address).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_company_address, bean.getAddress());
        }
        //是否收藏
        if (!TextUtils.isEmpty(bean.getCollected()) && TextUtils.equals(bean.getCollected(), "1")) {
            holder.setImageResource(R.id.iv_collect, R.drawable.home_collection_checked);
        } else {
            holder.setImageResource(R.id.iv_collect, R.drawable.home_collection_unchecked);
        }
        //标签
        String tagsStr = bean.getTags();
        if (!TextUtils.isEmpty(tagsStr)) {
            TagFlowLayout tagFlowLayout = holder.getView(R.id.tfl_company_labels);
            tagFlowLayout.setVisibility(View.VISIBLE);
            // For example "new,hot" gives two chips. String.split drops trailing empty pieces, so
            // "new,hot," still gives two, while "new,,hot" gives an empty chip in the middle.
            List<String> tags = new ArrayList<>(Arrays.asList(tagsStr.split(",")));
            tagFlowLayout.setAdapter(new TagAdapter<String>(tags) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) inflater.inflate(R.layout.item_label, null);
                    tv.setText(s);
                    return tv;
                }
            });
        } else {
            holder.getView(R.id.tfl_company_labels).setVisibility(View.GONE);
        }
        //产品
        List<ProductBean> products = bean.getProducts();
        if (CollectionUtils.isNotEmpty(products)) {
            RecyclerView recyclerView = holder.getView(R.id.recyclerview);
            recyclerView.setVisibility(View.VISIBLE);
            //一行显示4个
            recyclerView.setLayoutManager(new MyGridLayoutManager(mContext, 4).setScrollEnabled(false));
            // The decoration is added only once per RecyclerView. Holders are reused, and adding
            // it on every bind would stack the spacing again each time.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new UniversalItemDecoration() {
                    @Override
                    public Decoration getDecoration(int position) {
                        Decoration decoration = new ColorDecoration();
                        // Column spacing: 0+7.5, 2.5+5, 5+2.5 and 7.5+0 give every cell 7.5dp of
                        // horizontal inset in total, so cells keep equal width. Each gap between
                        // neighbours comes to 10dp, for example 7.5 right of column 0 plus 2.5
                        // left of column 1.
                        if (position % 4 == 0) {
                            //左边第一个
                            decoration.left = 0;

                            decoration.right = AppUtils.dpToPx(mContext, 7.5f);
                        } else if (position % 4 == 1) {
                            decoration.left = AppUtils.dpToPx(mContext, 2.5f);

                            decoration.right = AppUtils.dpToPx(mContext, 5);
                        } else if (position % 4 == 2) {
                            decoration.left = AppUtils.dpToPx(mContext, 5);

                            decoration.right = AppUtils.dpToPx(mContext, 2.5f);
                        } else if (position % 4 == 3) {
                            //右边最后一个
                            decoration.left = AppUtils.dpToPx(mContext, 7.5f);

                            decoration.right = 0;
                        }
                        // Every item, including the first row, gets 10dp above it.
                        decoration.top = AppUtils.dpToPx(mContext, 10);
                        return decoration;
                    }
                });
            }
            // Caps the grid at one row. With six products only the first four are shown, and
            // subList returns a view over the original list rather than a new list.
            List<ProductBean> showProducts = products.size() > 4 ? products.subList(0, 4) : products;
            ProductShowAdapter productAdapter = new ProductShowAdapter(mContext, R.layout.item_company_product,
                    showProducts);
            // Must come before any product is tapped, because ProductShowAdapter reads companyId
            // when its click handler runs.
            productAdapter.setCompanyId(bean.getId());
            recyclerView.setAdapter(productAdapter);
        } else {
            holder.getView(R.id.recyclerview).setVisibility(View.GONE);
        }
        //点击公司，查看详情
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("companyId", bean.getId());
                startActivity(bundle, CompanyDetailActivity.class);
            }
        });
        //扫一扫
        holder.getView(R.id.ll_scanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQrCode(bean);
            }
        });
        //收藏
        holder.getView(R.id.ll_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is later used to refresh this row once the
                // collect request succeeds.
                collectCompany(bean, position);
            }
        });
        //纠错
        holder.getView(R.id.ll_error_correction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openErrorCorrection(bean);
            }
        });
        //拨打电话
        holder.getView(R.id.ll_call_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(bean);
            }
        });
        //地图导航
        holder.getView(R.id.ll_de_navication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMapNavigation(bean);
            }
        });
        //拜访登记
        holder.getView(R.id.ll_visit_registration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVisitRecordDialog(bean);
            }
        });
    }

    /**
     * 地图导航
     */
    private void showMapNavigation(final CompanyBean companyBean) {
        // The member detail request gates the action. The response binds to the activity lifecycle
        // through AutoDispose, so callbacks stop when the activity is destroyed.
        RxHttp.postJson("/member/detail")
                .asResponse(MemberBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) mContext))
                .subscribe(new HttpObserver<BaseResponse<MemberBean>>(mContext) {
                    @Override
                    public void onSuccess(BaseResponse<MemberBean> response) {
                        MemberBean member = response.getData();
                        // A successful response with no member data ends silently, with no toast
                        // and no dialog.
                        if (member != null) {
                            if (TextUtils.isEmpty(member.getVipGrade())) {
                                ToastUtils.show(mContext.getResources().getString(R.string.tips_not_vip));
                            } else {
                                // The dialog is offered only when at least one of the three
                                // supported map apps is installed.
                                if (!ThirdPartyMapNavigationUtils.isInstalled(mContext, ThirdPartyMapNavigationUtils.MapType.BAIDU.getPackageName()) &&
                                        !ThirdPartyMapNavigationUtils.isInstalled(mContext, ThirdPartyMapNavigationUtils.MapType.GAODE.getPackageName()) &&
                                        !ThirdPartyMapNavigationUtils.isInstalled(mContext, ThirdPartyMapNavigationUtils.MapType.TENCENT.getPackageName())) {
                                    ToastUtils.show("你还未安装地图软件");
                                } else {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("companyId", companyBean.getId());
                                    // The navigation request sends the company id as encrypted
                                    // JSON. Only its success matters, because the response body is
                                    // not read.
                                    RxHttp.postJson("/member/navigation")
                                            .add("request_data", CryptoUtils.encrypt("YOUR_AES_KEY_16B", GsonUtils.toJson(params)))
                                            .asResponse(Object.class)
                                            .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) mContext))
                                            .subscribe(new HttpObserver<BaseResponse<Object>>(mContext) {
                                                @Override
                                                public void onSuccess(BaseResponse<Object> responseBaseResponse) {
                                                    LocationBean locationBean = companyBean.getLocation();
                                                    // The location comes from the bean already in the
                                                    // list, not from the navigation response.
                                                    if (locationBean != null) {
                                                        ThirdPartyMapNavigationDialog dialog = new ThirdPartyMapNavigationDialog();
                                                        Bundle bundle = new Bundle();
                                                        bundle.putSerializable("locationBean", locationBean);
                                                        dialog.setArguments(bundle);
                                                        dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "thirdPartyMapNavigationDialog");
                                                    } else {
                                                        ToastUtils.show("暂无公司定位信息");
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable throwable, String s) {
                                                    ToastUtils.show(s);
                                                }
                                            });
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, String s) {
                        ToastUtils.show(s);
                    }
                });
    }

    /**
     * 打开纠错页面
     */
    private void openErrorCorrection(CompanyBean companyBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("companyBean", companyBean);
        startActivity(bundle, ErrorCorrectionActivity.class);
    }

    /**
     * 展示公司二维码
     */
    private void showQrCode(final CompanyBean companyBean) {
        // Outside taps do not close this dialog; the iv_close button dismisses it. Its views are
        // looked up only after show().
        final CommonDialog dialog = new CommonDialog(R.layout.dialog_show_company_qr_code, mContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        RoundedImageView riv_company_logo = dialog.findViewById(R.id.riv_company_logo);
        TextView tv_company_name = dialog.findViewById(R.id.tv_company_name);
        ImageView iv_company_qr_code = dialog.findViewById(R.id.iv_company_qr_code);
        imageLoader.loadImage(mContext, companyBean.getLogo(), riv_company_logo, R.mipmap.default_img);
        tv_company_name.setText(companyBean.getName());
        // The code encodes the text "companyId=" plus the id, so id 123 gives "companyId=123",
        // drawn as a 176dp square bitmap.
        iv_company_qr_code.setImageBitmap(QrCodeUtils.createQrCode("companyId=" + companyBean.getId(),
                AppUtils.dpToPx(mContext, 176), AppUtils.dpToPx(mContext, 176), null));
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the visit record dialog for the company, behind the same member detail and VIP grade
     * check used by the map and call actions.
     */
    private void showVisitRecordDialog(final CompanyBean companyBean) {
        RxHttp.postJson("/member/detail")
                .asResponse(MemberBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) mContext))
                .subscribe(new HttpObserver<BaseResponse<MemberBean>>(mContext) {
                    @Override
                    public void onSuccess(BaseResponse<MemberBean> response) {
                        MemberBean member = response.getData();
                        if (member != null) {
                            // A missing VIP grade only shows a toast, and the dialog is never
                            // created.
                            if (TextUtils.isEmpty(member.getVipGrade())) {
                                ToastUtils.show(mContext.getResources().getString(R.string.tips_not_vip));
                            } else {
                                SaveVisiRecordDialog dialog = new SaveVisiRecordDialog();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("companyBean", companyBean);
                                dialog.setArguments(bundle);
                                dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "saveVisiRecordDialog");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, String s) {
                        ToastUtils.show(s);
                    }
                });
    }

    /**
     * 收藏公司
     */
    private void collectCompany(final CompanyBean companyBean, final int position) {
        // Collecting works in one direction only. An already collected company returns without a
        // request, while null or any value other than "1" goes ahead.
        if (TextUtils.equals(companyBean.getCollected(), "1")) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("companyId", companyBean.getId());
        // The payload always carries an empty remark and origin "app" along with the company id.
        params.put("remark", "");
        params.put("origin", "app");
        RxHttp.postJson("/member/mark/company/save")
                .add("request_data", CryptoUtils.encrypt("YOUR_AES_KEY_16B", GsonUtils.toJson(params)))
                .asResponse(Object.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) mContext))
                .subscribe(new HttpObserver<BaseResponse<Object>>(mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        //手动设定已经收藏
                        companyBean.setCollected("1");
                        // Rebinding this row runs convert again, which now finds "1" and switches
                        // the icon to checked.
                        notifyItemChanged(position);
                        //发送添加公司联系人事件
                        LiveEventBus.get("addCompanyContacts").post("addCompanyContacts");
                    }

                    @Override
                    public void onError(Throwable throwable, String s) {
                        ToastUtils.show(s);
                    }
                });
    }

    /**
     * 拨打电话
     */
    private void callPhone(final CompanyBean companyBean) {
        // Checks run in order: VIP grade, then SIM presence, then a non-empty company phone. Only
        // the first failing one produces a toast.
        RxHttp.postJson("/member/detail")
                .asResponse(MemberBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) mContext))
                .subscribe(new HttpObserver<BaseResponse<MemberBean>>(mContext) {
                    @Override
                    public void onSuccess(BaseResponse<MemberBean> response) {
                        MemberBean member = response.getData();
                        if (member != null) {
                            if (TextUtils.isEmpty(member.getVipGrade())) {
                                ToastUtils.show(mContext.getResources().getString(R.string.tips_not_vip));
                            } else {
                                if (!AppUtils.hasSim(mContext)) {
                                    ToastUtils.show(mContext.getResources().getString(R.string.tips_no_SIM_card_installed));
                                } else if (TextUtils.isEmpty(companyBean.getPhone())) {
                                    ToastUtils.show(mContext.getResources().getString(R.string.tips_not_phone));
                                } else {
                                    CallPhoneDialog callPhoneDialog = new CallPhoneDialog();
                                    Bundle bundle = new Bundle();
                                    // The dialog receives both the company and the NEAR origin
                                    // marker through its arguments.
                                    bundle.putSerializable("callDataOrigin", CallPhoneDialog.CallDataOrigin.NEAR);
                                    bundle.putSerializable("companyBean", companyBean);
                                    callPhoneDialog.setArguments(bundle);
                                    callPhoneDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "callPhoneDialog");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, String s) {
                        ToastUtils.show(s);
                    }
                });
    }
}
