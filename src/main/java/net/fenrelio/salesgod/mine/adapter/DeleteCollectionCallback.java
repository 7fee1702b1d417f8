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
        // The row is found by its bean, since the position captured at bind time is stale once
        // another row went while this request was pending; a row no longer listed is left alone.
        // With 10 items and removal at 3, 9 remain and 6 rows from 3 are rebound.
        int position = MyCollectionAdapter.getDataList(listener.adapter).indexOf(listener.bean);
        if (position >= 0) {
            MyCollectionAdapter.getDataList(listener.adapter).remove(position);
            listener.adapter.notifyItemRemoved(position);
            listener.adapter.notifyItemRangeChanged(position, MyCollectionAdapter.getDataList(listener.adapter).size() - position);
        }
        // Notifies observers of the "addCompanyContacts" key after the removal.
        LiveEventBus.get("addCompanyContacts").post("addCompanyContacts");
    }

    @Override
    public void onError(Throwable e, String errorMsg) {
        ToastUtils.show(errorMsg);
    }
}
