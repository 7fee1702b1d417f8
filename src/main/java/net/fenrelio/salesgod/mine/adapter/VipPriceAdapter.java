/*
 * Lists VIP price options with a recommend badge and a selected look taken from each bean's
 * checked flag. getCheckedItem reports the chosen option, and changing that choice is left to the
 * beans' callers.
 */
package net.fenrelio.salesgod.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.adapter.RvCommonAdapter;
import net.fenrelio.salesgod.network.bean.VipPriceBean;

import unnamed.AppUtils;

public class VipPriceAdapter extends RvCommonAdapter<VipPriceBean> {
    public VipPriceAdapter(Context context, int layoutId, List<VipPriceBean> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Scans in list order and returns the first checked bean, or null when none is checked or the
     * list is empty.
     */
    public VipPriceBean getCheckedItem() {
        for (VipPriceBean bean : mDatas) {
            if (bean.isChecked()) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public void convert(ViewHolder holder, VipPriceBean bean, int position) {
        holder.getView(R.id.iv_recommend).setVisibility(TextUtils.equals(bean.getRecommend(), "1") ? View.VISIBLE : View.GONE);
        // Root, price and name are all marked selected together so their selected-state drawables
        // and colours switch as one.
        holder.getView(R.id.rootView).setSelected(bean.isChecked());
        holder.getView(R.id.tv_vip_price).setSelected(bean.isChecked());
        holder.getView(R.id.tv_vip_name).setSelected(bean.isChecked());
        holder.setText(R.id.tv_vip_price, AppUtils.formatDecimal(bean.getPrice(), 0));
        holder.setText(R.id.tv_vip_name, bean.getName());
    }
}
