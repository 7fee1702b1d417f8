package net.fenrelio.salesgod.mine.activity;

import android.content.Context;

import com.hjq.toast.ToastUtils;

import net.fenrelio.salesgod.network.customparse.BaseResponse;

import unnamed.HttpObserver;

/**
 * Handles the result of the delete-all request. On success the adapter's clearData() runs and the dialog
 * closes. On error only a toast is shown and the dialog stays open.
 */
public class ClearRequestCallback extends HttpObserver<BaseResponse<Object>> {
    public final ConfirmClearClickListener confirmListener;

    public ClearRequestCallback(ConfirmClearClickListener confirmListener, Context context) {
        super(context);
        this.confirmListener = confirmListener;
    }

    @Override
    public void onSuccess(BaseResponse<Object> o) {
        confirmListener.clearAllListener.activity.adapter.clearData();
        confirmListener.dialog.dismiss();
    }

    @Override
    public void onError(Throwable throwable, String errorMsg) {
        ToastUtils.show(errorMsg);
    }
}
