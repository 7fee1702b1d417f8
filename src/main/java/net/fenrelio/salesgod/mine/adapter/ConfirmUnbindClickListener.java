/*
 * Handles the OK button of the unbind dialog by sending the chosen salesperson's id to the server
 * and passing the reply to UnbindResponseCallback. Its two fields are package-visible so the
 * callback can reach the adapter, the position and the dialog.
 */
package net.fenrelio.salesgod.mine.adapter;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AutoDisposeConverter;
import unnamed.CommonDialog;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;

class ConfirmUnbindClickListener implements View.OnClickListener {
    final UnbindClickListener unbindListener;
    final CommonDialog dialog;

    ConfirmUnbindClickListener(UnbindClickListener unbindListener, CommonDialog dialog) {
        this.unbindListener = unbindListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Map<String, Object> map = new HashMap<>();
        // The id goes under "ids" in a map. The map is serialised to JSON, encrypted with
        // CryptoUtils and sent as the single "request_data" field.
        map.put("ids", unbindListener.bean.getId());
        RxHttp.postJson("/company/sales/unbind")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(map)))
                .asResponse(Object.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) BoundSalesPersonAdapter.getContext(unbindListener.adapter)))
                .subscribe(new UnbindResponseCallback(this, BoundSalesPersonAdapter.getContext(unbindListener.adapter)));
    }
}
