package net.fenrelio.salesgod.mine.adapter;

import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import net.fenrelio.salesgod.network.customparse.BaseResponse;

import unnamed.HttpObserver;

/**
 * Removes the uncollected row from the list only after the server confirms the deletion.
 */
public class DeleteCollectionCallback extends HttpObserver<BaseResponse<Object>> {

    private final DeleteCollectionListener listener;

    public DeleteCollectionCallback(DeleteCollectionListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onSuccess(BaseResponse<Object> response) {
        // Uses the position captured at bind time. Rebinding the following rows refreshes their
        // captured positions. With 10 items and removal at 3, 9 remain and 6 rows from 3 are
        // rebound.
        MyCollectionAdapter.getDataList(listener.adapter).remove(listener.position);
        listener.adapter.notifyItemRemoved(listener.position);
        listener.adapter.notifyItemRangeChanged(listener.position, MyCollectionAdapter.getDataList(listener.adapter).size() - listener.position);
        // Notifies observers of the "addCompanyContacts" key after the removal.
        LiveEventBus.get("addCompanyContacts").post("addCompanyContacts");
    }

    @Override
    public void onError(Throwable e, String errorMsg) {
        ToastUtils.show(errorMsg);
    }
}
