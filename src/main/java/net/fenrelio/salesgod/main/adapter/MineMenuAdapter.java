/*
 * Fills each cell of the menu grid from a MineDataBean, taking the icon from its image resource
 * and the label from its name.
 */
package net.fenrelio.salesgod.main.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.adapter.RvCommonAdapter;
import net.fenrelio.salesgod.network.bean.MineDataBean;

/**
 * 我的-菜单 adapter
 */

public class MineMenuAdapter extends RvCommonAdapter<MineDataBean> {

    public MineMenuAdapter(Context context, int layoutId, List<MineDataBean> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Position is not used, so a cell depends only on its item and looks the same whatever order
     * the list is in.
     */
    @Override
    public void convert(ViewHolder holder, MineDataBean item, int position) {
        holder.setImageResource(R.id.iv_icon,item.getImgRes());
        holder.setText(R.id.tv_name,item.getName());
    }

}
