/*
 * Renders consumption rows: a call description with the other party's name coloured, the creation
 * time, and the item price formatted by AppUtils.formatDecimal.
 */
package net.fenrelio.salesgod.mine.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.adapter.RvCommonAdapter;
import net.fenrelio.salesgod.network.bean.ConsumeBean;

import unnamed.AppUtils;

public class ConsumeAdapter extends RvCommonAdapter<ConsumeBean> {
    public ConsumeAdapter(Context context, int layoutId, List<ConsumeBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, ConsumeBean bean, int position) {
        // Html.fromHtml turns the font tag into a colour span around the name. The formats "%1s"
        // and "%2s" give a minimum width of one, so each value is inserted unchanged unless it is
        // empty.
        Spanned spanned = Html.fromHtml(String.format("与<font color='#1AA0FF'>%1s</font>通话%2s", bean.getName(), bean.getDuration()));
        TextView tvConsumeExplain = holder.getView(R.id.tv_consume_explain);
        tvConsumeExplain.setText(spanned);
        holder.setText(R.id.tv_consume_time, bean.getCreateTime());
        holder.setText(R.id.tv_price, AppUtils.formatDecimal(bean.getItemPrice()));
    }
}
