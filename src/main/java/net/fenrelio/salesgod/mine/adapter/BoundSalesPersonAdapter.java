/*
 * Binds each SaleBean to a row with avatar, name, optional title and phone, plus an edit button
 * and an unbind button. Edit opens AddOrModifySalePersonActivity with the whole bean under
 * "saleBean". Unbind hands this adapter, the bean and the row position to UnbindClickListener. Its
 * confirm dialog and the network callback that follows later remove that entry from this adapter's
 * list through the static accessors below.
 */
package net.fenrelio.salesgod.mine.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.adapter.RvCommonAdapter;
import net.fenrelio.salesgod.mine.activity.boundsaleperson.AddOrModifySalePersonActivity;
import net.fenrelio.salesgod.network.bean.SaleBean;

public class BoundSalesPersonAdapter extends RvCommonAdapter<SaleBean> {
    public BoundSalesPersonAdapter(Context context, int layoutId, List<SaleBean> datas) {
        super(context, layoutId, datas);
    }

    // Accessors used by the unbind listeners, which live outside this class
    public static Context getContext(BoundSalesPersonAdapter adapter) {
        return adapter.mContext;
    }

    /**
     * Returns the adapter's own backing list rather than a copy, so a remove made by the unbind
     * callback changes what the adapter shows.
     */
    public static List<SaleBean> getSaleList(BoundSalesPersonAdapter adapter) {
        return adapter.mDatas;
    }

    @Override
    public void convert(ViewHolder holder, SaleBean bean, int position) {
        imageLoader.loadImage(mContext, bean.getAvatar(), holder.getView(R.id.riv_member_header), R.mipmap.default_img);
        holder.setText(R.id.tv_member_name, bean.getName());
        // An empty or null title hides the post view. The other branch sets it back to VISIBLE
        // because a recycled row may still carry GONE from an earlier bean.
        if (TextUtils.isEmpty(bean.getTitle()))
            holder.getView(R.id.tv_member_post).setVisibility(View.GONE);
        else {
            holder.getView(R.id.tv_member_post).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_member_post, bean.getTitle());
        }
        holder.setText(R.id.tv_sub_content, bean.getPhone());
        holder.getView(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("saleBean", bean);
                startActivity(bundle, AddOrModifySalePersonActivity.class);
            }
        });
        // The position is captured when the row is bound and is later used as the list index
        // removed after a successful unbind.
        holder.getView(R.id.btn_unbind).setOnClickListener(new UnbindClickListener(this, bean, position));
    }
}
