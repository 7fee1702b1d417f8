/*
 * Binds call log summaries to rows and opens the call detail screen for a tapped row, passing its
 * call id.
 */
package net.fenrelio.salesgod.contacts.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.adapter.RvCommonAdapter;
import net.fenrelio.salesgod.contacts.activity.CallDetailActivity;
import net.fenrelio.salesgod.network.bean.CallLogBean;

public class CallLogAdapter extends RvCommonAdapter<CallLogBean> {

    public CallLogAdapter(Context context, int layoutId, List<CallLogBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, CallLogBean bean, int position) {
        // A target type of "1" shows the round member avatar; any other value shows the company
        // logo box, and the avatar URL is loaded into whichever is visible with default_img passed
        // as the default image.
        if (TextUtils.equals(bean.getTargetType(), "1")) {
            // Both views have their visibility set on every bind because RecyclerView reuses row
            // views, which would otherwise keep the last row's state.
            holder.getView(R.id.riv_member_header).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_company_logo).setVisibility(View.GONE);
            imageLoader.loadImage(mContext, bean.getTargetAvatar(), holder.getView(R.id.riv_member_header), R.mipmap.default_img);
        } else {
            holder.getView(R.id.riv_member_header).setVisibility(View.GONE);
            holder.getView(R.id.ll_company_logo).setVisibility(View.VISIBLE);
            imageLoader.loadImage(mContext, bean.getTargetAvatar(), holder.getView(R.id.riv_company_logo), R.mipmap.default_img);
        }

        holder.setText(R.id.tv_contacts, bean.getTargetName());
        holder.setText(R.id.tv_sign_content, bean.getDescribe());
        // The sign icon is hidden only when the description is exactly the not-marked text; any
        // other description, including empty, shows it.
        if (TextUtils.equals(bean.getDescribe(), "未标记")) {
            holder.getView(R.id.iv_sign).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.iv_sign).setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.tv_last_time, bean.getLastTime());

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The detail screen gets only the call id, under the key "callId".
                bundle.putString("callId", bean.getCallId());
                startActivity(bundle, CallDetailActivity.class);
            }
        });
    }

}
