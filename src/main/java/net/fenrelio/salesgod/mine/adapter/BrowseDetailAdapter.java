/*
 * Lists single browse events, each with its creation time and a Chinese label. The label is chosen
 * by matching the event type against the BrowseTypeBean.BrowseType constants.
 */
package net.fenrelio.salesgod.mine.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.adapter.RvCommonAdapter;
import net.fenrelio.salesgod.network.bean.BrowseTypeBean;

public class BrowseDetailAdapter extends RvCommonAdapter<BrowseTypeBean> {
    public BrowseDetailAdapter(Context context, int layoutId, List<BrowseTypeBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, BrowseTypeBean bean, int position) {
        String[] split = bean.getCreateTime().split(" ");
        // A time with exactly one space, such as "day time", becomes two lines with the date above
        // the time. Any other number of parts shows only the text before the first space.
        holder.setText(R.id.tv_browse_time, split.length == 2 ? split[0] + "\n" + split[1] : split[0]);
        // Each type string is compared with the constant's getType value. A type that matches none
        // leaves tv_browse_type untouched, so a recycled row keeps its earlier label.
        if (TextUtils.equals(bean.getType(), BrowseTypeBean.BrowseType.COMPANY_CARD.getType()))
            holder.setText(R.id.tv_browse_type, "浏览了公司名片");
        else if (TextUtils.equals(bean.getType(), BrowseTypeBean.BrowseType.COMPANY_DETAIL.getType()))
            holder.setText(R.id.tv_browse_type, "浏览了公司介绍");
        else if (TextUtils.equals(bean.getType(), BrowseTypeBean.BrowseType.COMPANY_PRODUCT.getType()))
            holder.setText(R.id.tv_browse_type, "浏览了公司产品");
        else if (TextUtils.equals(bean.getType(), BrowseTypeBean.BrowseType.NAVIGATION.getType()))
            holder.setText(R.id.tv_browse_type, "使用了导航");
        else if (TextUtils.equals(bean.getType(), BrowseTypeBean.BrowseType.CALL.getType()))
            holder.setText(R.id.tv_browse_type, "拨打了公司电话");
        else if (TextUtils.equals(bean.getType(), BrowseTypeBean.BrowseType.VISIT.getType()))
            holder.setText(R.id.tv_browse_type, "填写了拜访记录");
    }
}
