/*
 * Lists error-correction submissions. Each row shows the company name and content joined by a
 * full-width colon, the commit time, and a status label with its own colour.
 */
package net.fenrelio.salesgod.mine.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.adapter.RvCommonAdapter;
import net.fenrelio.salesgod.network.bean.ErrorCorrectionRecordBean;

public class ErrorCorrectionRecordAdapter extends RvCommonAdapter<ErrorCorrectionRecordBean> {
    public ErrorCorrectionRecordAdapter(Context context, int layoutId, List<ErrorCorrectionRecordBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, ErrorCorrectionRecordBean bean, int position) {
        // String concatenation renders a null company name or content as the text "null".
        holder.setText(R.id.tv_error_correction_content, bean.getCompanyName() + "：" + bean.getContent());
        holder.setText(R.id.tv_error_correction_time, bean.getCommitTime());
        // Status "0" shows submitted, "1" shows processing failed and "2" shows processed
        // successfully, each with its own colour resource. Any other status leaves the state
        // view's text and colour as they were on the recycled row.
        if (TextUtils.equals(bean.getStatus(), "0")) {
            holder.setTextColor(R.id.tv_error_correction_state, ContextCompat.getColor(mContext, R.color.color_error_correction_status_0));
            holder.setText(R.id.tv_error_correction_state, "已提交");
        } else if (TextUtils.equals(bean.getStatus(), "1")) {
            holder.setTextColor(R.id.tv_error_correction_state, ContextCompat.getColor(mContext, R.color.color_error_correction_status_1));
            holder.setText(R.id.tv_error_correction_state, "处理失败");
        } else if (TextUtils.equals(bean.getStatus(), "2")) {
            holder.setTextColor(R.id.tv_error_correction_state, ContextCompat.getColor(mContext, R.color.color_error_correction_status_2));
            holder.setText(R.id.tv_error_correction_state, "处理成功");
        }
    }
}
