/*
 * Handles the /call/mark reply sent by SignConfirmListener. On success it posts a CallLogBean
 * holding only the activity's callId and the chosen text on "setCallLogSign", then closes the sign
 * dialog. On failure it shows the error and leaves the dialog open for another try.
 */
package net.fenrelio.salesgod.contacts.activity;

import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import net.fenrelio.salesgod.network.bean.CallLogBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import unnamed.HttpObserver;

public class SignCallback extends HttpObserver<BaseResponse<Object>> {
    public final SignConfirmListener listener;
    public final String describe;

    public SignCallback(SignConfirmListener listener, Context context, String describe) {
        super(context);
        this.listener = listener;
        this.describe = describe;
    }

    @Override
    public void onSuccess(BaseResponse<Object> response) {
        CallLogBean logBean = new CallLogBean();
        logBean.setCallId(listener.activity.callId);
        logBean.setDescribe(describe);
        LiveEventBus.get("setCallLogSign").post(logBean);// 设置签标类型

        listener.dialog.dismiss();
    }

    @Override
    public void onError(Throwable e, String errorMsg) {
        ToastUtils.show(errorMsg);
    }
}
