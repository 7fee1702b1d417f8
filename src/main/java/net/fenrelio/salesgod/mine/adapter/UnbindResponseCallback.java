/*
 * Handles the unbind reply. On success it removes the entry at the stored position from the
 * adapter's list, reports the removal and the shifted range, and then dismisses the dialog. On
 * error it only toasts the message and leaves the dialog open.
 */
package net.fenrelio.salesgod.mine.adapter;

import android.content.Context;

import com.hjq.toast.ToastUtils;

import net.fenrelio.salesgod.network.customparse.BaseResponse;

import unnamed.HttpObserver;

class UnbindResponseCallback extends HttpObserver<BaseResponse<Object>> {
    private final ConfirmUnbindClickListener confirmListener;

    UnbindResponseCallback(ConfirmUnbindClickListener confirmListener,
                           Context context) {
        super(context);
        this.confirmListener = confirmListener;
    }

    @Override
    public void onSuccess(BaseResponse<Object> t) {
        BoundSalesPersonAdapter.getSaleList(confirmListener.unbindListener.adapter).remove(confirmListener.unbindListener.position);
        confirmListener.unbindListener.adapter.notifyItemRemoved(confirmListener.unbindListener.position);
        // The changed range runs from the removed position to the end of the list. For example,
        // removing position 2 from five entries leaves four, so positions 2 and 3 are rebound and
        // their listeners capture the new positions.
        confirmListener.unbindListener.adapter.notifyItemRangeChanged(confirmListener.unbindListener.position, BoundSalesPersonAdapter.getSaleList(confirmListener.unbindListener.adapter).size() - confirmListener.unbindListener.position);
        confirmListener.dialog.dismiss();
    }

    @Override
    public void onError(Throwable e, String errorMsg) {
        ToastUtils.show(errorMsg);
    }
}
