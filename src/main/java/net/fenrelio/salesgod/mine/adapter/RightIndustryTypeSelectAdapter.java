/*
 * Lists industry types for a filter, one name per row, coloured by each bean's checked flag; the
 * adapter only reads that flag, so callers change it and then refresh the list.
 */
package net.fenrelio.salesgod.mine.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.adapter.RvCommonAdapter;
import net.fenrelio.salesgod.network.bean.IndustryTypeBean;

/**
 * 行业类型筛选adapter
 */

public class RightIndustryTypeSelectAdapter extends RvCommonAdapter<IndustryTypeBean> {
    public RightIndustryTypeSelectAdapter(Context context, int layoutId, List<IndustryTypeBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, IndustryTypeBean bean, int position) {
        holder.setText(R.id.tv_industry_type_name, bean.getName());
        // A checked type uses the app's basic colour and any other uses color_333333; setting the
        // colour in both cases keeps recycled rows from showing a stale highlight.
        holder.setTextColor(R.id.tv_industry_type_name, ContextCompat.getColor(mContext, bean.isChecked() ? R.color.color_app_basic : R.color.color_333333));
    }
}
