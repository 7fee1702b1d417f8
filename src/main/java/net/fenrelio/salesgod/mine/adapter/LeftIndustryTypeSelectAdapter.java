/*
 * Lists industry types by name and marks checked ones by colour. A checked type uses
 * color_app_basic and an unchecked one uses color_333333.
 */
package net.fenrelio.salesgod.mine.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.adapter.RvCommonAdapter;
import net.fenrelio.salesgod.network.bean.IndustryTypeBean;

public class LeftIndustryTypeSelectAdapter extends RvCommonAdapter<IndustryTypeBean> {
    public LeftIndustryTypeSelectAdapter(Context context, int layoutId, List<IndustryTypeBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, IndustryTypeBean bean, int position) {
        holder.setText(R.id.tv_industry_type_name, bean.getName());
        // The colour is set on every bind, so unchecking a type restores the normal colour even on
        // recycled rows.
        holder.setTextColor(R.id.tv_industry_type_name, ContextCompat.getColor(mContext, bean.isChecked() ? R.color.color_app_basic : R.color.color_333333));
    }
}
