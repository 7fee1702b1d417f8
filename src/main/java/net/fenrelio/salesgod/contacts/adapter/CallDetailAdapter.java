/*
 * Binds a list of single calls to rows and starts a call from a tapped row. Each row shows the
 * number, passed through AppUtils.maskIdTail when AppUtils.isMobilePhone accepts it, plus the dial
 * time, duration and a direction icon. A tap writes the row's number into the shared callLog,
 * which setCallLog must have supplied first, then requests member details and, if every check
 * passes, opens CallPhoneDialog with that log.
 */
package net.fenrelio.salesgod.contacts.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.toast.ToastUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.adapter.RvCommonAdapter;
import net.fenrelio.salesgod.network.bean.CallDetailBean;
import net.fenrelio.salesgod.network.bean.CallLogBean;
import net.fenrelio.salesgod.network.bean.MemberBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;
import net.fenrelio.salesgod.widget.CallPhoneDialog;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AppUtils;
import unnamed.HttpObserver;
import unnamed.AutoDisposeConverter;

public class CallDetailAdapter extends RvCommonAdapter<CallDetailBean> {

    /**
     * One log shared by every row; taps change its phone in place, so it holds the number of the
     * most recent tap.
     */
    public CallLogBean callLog;

    public CallDetailAdapter(Context context, int layoutId, List<CallDetailBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, CallDetailBean bean, int position) {
        String phone = bean.getPhone();
        if (AppUtils.isMobilePhone(phone)) { // 是否是手机号
            phone = AppUtils.maskIdTail(phone);
        }
        holder.setText(R.id.tv_phone, phone);
        holder.setText(R.id.tv_call_time, bean.getDialTime());
        holder.setText(R.id.tv_duration, bean.getDuration());

        // Direction picks the icon: out, in or not connected; any other value leaves the image
        // view unchanged.
        if (TextUtils.equals(bean.getDirection(), CallDetailBean.DirectionType.SEND.getType())) { // 呼出
            holder.setImageResource(R.id.iv_call_type, R.drawable.icon_call_out);
        } else if (TextUtils.equals(bean.getDirection(), CallDetailBean.DirectionType.RECV.getType())) { // 呼入
            holder.setImageResource(R.id.iv_call_type, R.drawable.icon_call_in);
        } else if (TextUtils.equals(bean.getDirection(), CallDetailBean.DirectionType.FAIL.getType())) { // 未接通
            holder.setImageResource(R.id.iv_call_type, R.drawable.icon_miss_call);
        }


        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callLog == null) return;

                // Takes the number from the bean rather than the text view, so the full number
                // reaches the dialog even when the row shows it masked.
                callLog.setPhone(bean.getPhone());
                checkMemberAndCall(callLog);
            }
        });
    }

    public void setCallLog(CallLogBean callLog) {
        this.callLog = callLog;
    }

    /**
     * Requires mContext to be both a LifecycleOwner and a FragmentActivity; other contexts fail
     * the casts with ClassCastException.
     */
    private void checkMemberAndCall(CallLogBean bean) {
        // Posts to /member/detail with no fields of its own and binds the subscription to the
        // context's lifecycle through AutoDisposeConverter.
        RxHttp.postJson("/member/detail")
                .asResponse(MemberBean.class)
                .as(AutoDisposeConverter.bindLifecycle(((LifecycleOwner) mContext)))
                .subscribe(new HttpObserver<BaseResponse<MemberBean>>(mContext) {
                    @Override
                    public void onSuccess(BaseResponse<MemberBean> response) {
                        MemberBean memberBean = response.getData();
                        // A response without data ends the flow without any message.
                        if (memberBean == null) return;

                        // Checks run in this order: VIP grade, SIM card, phone number; the first
                        // failure shows its toast and stops.
                        if (TextUtils.isEmpty(memberBean.getVipGrade())) {
                            ToastUtils.show(mContext.getResources().getString(R.string.tips_not_vip));
                            return;
                        }

                        if (!AppUtils.hasSim(mContext)) {
                            ToastUtils.show(mContext.getResources().getString(R.string.tips_no_SIM_card_installed));
                            return;
                        }

                        if (TextUtils.isEmpty(bean.getPhone())) {
                            ToastUtils.show(mContext.getResources().getString(R.string.tips_not_phone));
                            return;
                        }

                        CallPhoneDialog dialog = new CallPhoneDialog();
                        Bundle arguments = new Bundle();
                        // The origin tells the dialog the call comes from the call detail list;
                        // the whole log, with the tapped number, goes along.
                        arguments.putSerializable("callDataOrigin", CallPhoneDialog.CallDataOrigin.CALL_LOG_DETAIL);
                        arguments.putSerializable("callLogBean", bean);
                        dialog.setArguments(arguments);
                        dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "callPhoneDialog");
                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        // Network or server failures only show the message text; no dialog opens.
                        ToastUtils.show(errorMsg);
                    }
                });
    }
}
