/*
 * Shows each SaleBean as a row with avatar, name, optional title and phone. Tapping the row opens
 * VisitRecordActivity for that salesperson.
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
import net.fenrelio.salesgod.mine.activity.visitrecord.VisitRecordActivity;
import net.fenrelio.salesgod.network.bean.SaleBean;

public class CompanyVisitRecordAdapter extends RvCommonAdapter<SaleBean> {
    public CompanyVisitRecordAdapter(Context context, int layoutId, List<SaleBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, SaleBean bean, int position) {
        imageLoader.loadImage(mContext, bean.getAvatar(), holder.getView(R.id.riv_member_header), R.mipmap.default_img);
        holder.setText(R.id.tv_member_name, bean.getName());
        // Visibility is set in both branches so that a recycled row hidden for an empty title
        // shows again once a bean with a title is bound.
        if (TextUtils.isEmpty(bean.getTitle()))
            holder.getView(R.id.tv_member_post).setVisibility(View.GONE);
        else {
            holder.getView(R.id.tv_member_post).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_member_post, bean.getTitle());
        }
        holder.setText(R.id.tv_sub_content, bean.getPhone());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes only the bean's id string under "memberId", not the whole bean as the
                // edit flow in BoundSalesPersonAdapter does.
                bundle.putString("memberId", bean.getId());
                startActivity(bundle, VisitRecordActivity.class);
            }
        });
    }
}
