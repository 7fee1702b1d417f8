/*
 * Shows a company's product thumbnails, marks recommended ones with a badge, and on tap reports a
 * product view for the company. companyId must be set through setCompanyId before any item is
 * tapped. The tap posts the id encrypted and hands the response to ProductViewObserver, together
 * with every item's image URL and the tapped position.
 */
package net.fenrelio.salesgod.nearbycustomers.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.adapter.RvCommonAdapter;
import net.fenrelio.salesgod.network.bean.ProductBean;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AutoDisposeConverter;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.ProductViewObserver;

public class ProductShowAdapter extends RvCommonAdapter<ProductBean> {

    /**
     * Stays null until setCompanyId is called, and is read only when an item is tapped.
     */
    public String companyId;

    public ProductShowAdapter(Context context, int layoutId, List<ProductBean> datas) {
        super(context, layoutId, datas);
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    @Override
    public void convert(ViewHolder holder, final ProductBean productBean, final int position) {
        imageLoader.loadImage(mContext, productBean.getUrl(), holder.getView(R.id.riv_product_img), R.mipmap
                .default_img);
        // Only "1" shows the recommend badge. Both branches set the visibility so that recycled
        // holders do not keep a stale badge.
        if (TextUtils.equals(productBean.getRecommend(), "1")) {
            holder.getView(R.id.iv_recommend).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_recommend).setVisibility(View.GONE);
        }
        // Rebuilt on every bind from all items in the adapter, so index positions match the tapped
        // item. With three products, tapping the second passes position 1 along with all three
        // URLs.
        final List<String> imgUrls = new ArrayList<>();
        for (ProductBean product : mDatas) {
            imgUrls.add(product.getUrl());
        }
        // companyId is read when the tap happens, not when the row is bound.
        holder.getConvertView().setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            params.put("companyId", companyId);
            RxHttp.postJson("/company/product/view")
                    .add("request_data", CryptoUtils.encrypt("YOUR_AES_KEY_16B", GsonUtils.toJson(params)))
                    .asResponse(Object.class)
                    .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) mContext))
                    .subscribe(new ProductViewObserver(this, mContext, false, imgUrls, position));
        });
    }
}
