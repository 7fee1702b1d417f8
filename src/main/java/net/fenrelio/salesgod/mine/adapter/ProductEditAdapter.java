/*
 * Shows a company's product images in a list, marks recommended ones and opens a full-screen
 * gallery of all images when a row is tapped. Tapping a row's delete icon sends an encrypted
 * delete request carrying the company id from setCompany and that image's id. On success the item
 * is removed from the shared data list and the rows after it are refreshed. The hosting context
 * must be a LifecycleOwner, since each request is bound to its lifecycle.
 */
package net.fenrelio.salesgod.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.toast.ToastUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.adapter.RvCommonAdapter;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.bean.ProductBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AppUtils;
import unnamed.AutoDisposeConverter;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;

/**
 * 企业产品编辑管理adapter
 */

public class ProductEditAdapter extends RvCommonAdapter<ProductBean> {
    /**
     * Company whose products are listed; its id goes into every delete request, so it must be set
     * before any delete icon is tapped.
     */
    public CompanyBean company;

    public void setCompany(CompanyBean company) {
        this.company = company;
    }

    public ProductEditAdapter(Context context, int layoutId, List<ProductBean> datats) {
        super(context, layoutId, datats);
    }

    @Override
    public void convert(ViewHolder holder, ProductBean bean, int position) {
        imageLoader.loadImage(mContext, bean.getUrl(), holder.getView(R.id.riv_product_img), R.mipmap.default_img);
        // Only the exact string "1" shows the badge; any other value, null included, hides it.
        // Both branches set visibility so a recycled row never keeps the previous item's badge.
        if (TextUtils.equals(bean.getRecommend(), "1")) {
            holder.getView(R.id.iv_recommend).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_recommend).setVisibility(View.GONE);
        }
        // The list of all image URLs is rebuilt on each bind so the gallery opens at this row's
        // index, e.g. tapping the third row opens the full list at index 2.
        ArrayList<String> medias = new ArrayList<>();
        for (ProductBean productBean : mDatas) {
            medias.add(productBean.getUrl());
        }
        holder.getConvertView().setOnClickListener(v -> AppUtils.openBigImage(mContext, medias, position));
        holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request body before encryption is a JSON object with companyId and ids, sent in
                // the request_data field.
                Map<String, Object> params = new HashMap<>();
                params.put("companyId", company.getId());
                params.put("ids", bean.getImageId());
                String json = GsonUtils.toJson(params);
                RxHttp.postJson("/company/image/product/delete")
                        .add("request_data", CryptoUtils.encrypt("YOUR_16_CHAR_KEY", json))
                        .asResponse(Object.class)
                        .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) mContext))
                        .subscribe(new HttpObserver<BaseResponse<Object>>(mContext) {
                            @Override
                            public void onSuccess(BaseResponse<Object> response) {
                                // After removal, rows from position to the end are told to rebind
                                // so their stored positions stay current, e.g. deleting index 1 of
                                // 5 leaves 4 items and refreshes 3 rows starting at 1.
                                mDatas.remove(position);
                                notifyItemRemoved(position);
                                notifyItemRangeChanged(position, mDatas.size() - position);
                            }

                            @Override
                            public void onError(Throwable e, String message) {
                                // On failure the list stays unchanged and only the server or
                                // network message is shown.
                                ToastUtils.show(message);
                            }
                        });
            }
        });
    }
}
