/*
 * Binds visit records in two modes chosen by showCompany: company name and logo with the divider
 * and bottom menu, or the person's name and avatar with both hidden. The update button fetches the
 * current member first and opens the save dialog with this record only when the member has a VIP
 * grade; otherwise it shows a toast. The delete button asks for confirmation, then sends an
 * encrypted delete request. On success it removes the row and closes the dialog. The hosting
 * context must be both a LifecycleOwner and a FragmentActivity, because the code casts it to each.
 */
package net.fenrelio.salesgod.mine.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.toast.ToastUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.adapter.RvCommonAdapter;
import net.fenrelio.salesgod.network.bean.MemberBean;
import net.fenrelio.salesgod.network.bean.VisitRecordBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;
import net.fenrelio.salesgod.widget.SaveVisiRecordDialog;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AutoDisposeConverter;
import unnamed.CommonDialog;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;

/**
 * 拜访记录adapter
 */
public class VisitRecordAdapter extends RvCommonAdapter<VisitRecordBean> {
    /**
     * Read for every row in convert, so it should be set before the list is bound; a change shows
     * only on rows bound afterwards.
     */
    public boolean showCompany = true;

    public void setShowCompany(boolean showCompany) {
        this.showCompany = showCompany;
    }

    public VisitRecordAdapter(Context context, int layoutId, List<VisitRecordBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, VisitRecordBean bean, int position) {
        // Both branches set visibility, text and image so a recycled row never keeps the other
        // mode's content.
        if (showCompany) {
            holder.getView(R.id.line).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_bottom_menu).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_company_name, bean.getCompanyName());
            imageLoader.loadImage(mContext, bean.getLogo(), holder.getView(R.id.riv_company_logo), R.mipmap.default_img);
        } else {
            holder.getView(R.id.line).setVisibility(View.GONE);
            holder.getView(R.id.ll_bottom_menu).setVisibility(View.GONE);
            holder.setText(R.id.tv_company_name, bean.getName());
            imageLoader.loadImage(mContext, bean.getAvatar(), holder.getView(R.id.riv_company_logo), R.mipmap.default_img);
        }
        holder.setText(R.id.tv_grade, bean.getGrade());
        holder.setText(R.id.tv_visit_time, bean.getVisitTime());
        holder.setText(R.id.tv_remark, bean.getRemark());

        holder.getView(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Membership is checked fresh at each tap instead of being cached, and the request
                // carries no body parameters.
                RxHttp.postJson("/member/detail")
                        .asResponse(MemberBean.class)
                        .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) mContext))
                        .subscribe(new HttpObserver<BaseResponse<MemberBean>>(mContext) {
                            @Override
                            public void onSuccess(BaseResponse<MemberBean> response) {
                                MemberBean member = response.getData();
                                // With null data nothing happens, not even a toast.
                                if (member != null) {
                                    // A null or empty VIP grade counts as not a member.
                                    if (TextUtils.isEmpty(member.getVipGrade())) {
                                        //提示需要升级成为会员才行
                                        ToastUtils.show(mContext.getResources().getString(R.string.tips_not_vip));
                                    } else {
                                        //显示记录保存对话框
                                        SaveVisiRecordDialog dialog = new SaveVisiRecordDialog();
                                        Bundle bundle = new Bundle();
                                        // The record goes in as a Serializable under the key
                                        // visitRecordBean, which is the key the dialog must read.
                                        bundle.putSerializable("visitRecordBean", bean);
                                        dialog.setArguments(bundle);
                                        // The dialog is shown through the activity's fragment
                                        // manager under the tag saveVisiRecordDialog.
                                        dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "saveVisiRecordDialog");
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e, String message) {
                                ToastUtils.show(message);
                            }
                        });
            }
        });

        holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation dialog is shown first, then its text and buttons are looked up
                // and wired; cancel only closes it.
                final CommonDialog dialog = new CommonDialog(R.layout.dialog_common, mContext);
                dialog.show();
                TextView tv_content = dialog.findViewById(R.id.tv_content);
                TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
                TextView tv_ok = dialog.findViewById(R.id.tv_ok);
                tv_content.setText("确定删除该条拜访记录?");
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //删除拜访记录
                        Map<String, Object> params = new HashMap<>();
                        // Only this record's id is sent, as ids, encrypted into request_data like
                        // other delete requests.
                        params.put("ids", bean.getId());
                        String json = GsonUtils.toJson(params);
                        RxHttp.postJson("/member/visit/delete")
                                .add("request_data", CryptoUtils.encrypt("YOUR_16_CHAR_KEY", json))
                                .asResponse(Object.class)
                                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) mContext))
                                .subscribe(new HttpObserver<BaseResponse<Object>>(mContext) {
                                    @Override
                                    public void onSuccess(BaseResponse<Object> response) {
                                        // Removes the row, refreshes the positions of the rows
                                        // after it, and closes the dialog only after the server
                                        // confirms.
                                        mDatas.remove(position);
                                        notifyItemRemoved(position);
                                        notifyItemRangeChanged(position, mDatas.size() - position);
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onError(Throwable e, String message) {
                                        // On failure the dialog stays open with the message shown,
                                        // so the user can confirm again or cancel.
                                        ToastUtils.show(message);
                                    }
                                });
                    }
                });
            }
        });
    }
}
