/*
 * Shows recharge records, one row each with payment name, creation time and amount.
 */
package net.fenrelio.salesgod.mine.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.adapter.RvCommonAdapter;
import net.fenrelio.salesgod.network.bean.RechargeBean;

import unnamed.AppUtils;

/**
 * 充值记录adapter
 */
public class RechargeAdapter extends RvCommonAdapter<RechargeBean> {

    public RechargeAdapter(Context context, int layoutId, List<RechargeBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, RechargeBean bean, int position) {
        holder.setText(R.id.tv_recharge_type, bean.getPayName());
        holder.setText(R.id.tv_recharge_time, bean.getCreateTime());
        // The formatted price gets a leading plus sign, e.g. if formatDecimal returns "50.00" the
        // row shows "+50.00".
        holder.setText(R.id.tv_price, String.format("+%s", AppUtils.formatDecimal(bean.getPrice())));
    }
}
