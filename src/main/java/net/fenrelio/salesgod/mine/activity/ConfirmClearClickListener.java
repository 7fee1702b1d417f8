/*
 * Sends the delete-all request when the dialog's ok view is tapped. It asks for every id with a
 * wildcard, encrypts the JSON params into a single request_data field, and ties the subscription
 * to the activity's lifecycle. ClearRequestCallback then clears the adapter and closes the dialog,
 * and it reaches both through this listener's fields.
 */
package net.fenrelio.salesgod.mine.activity;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AutoDisposeConverter;
import unnamed.CommonDialog;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;

public class ConfirmClearClickListener implements View.OnClickListener {
    public final ClearAllClickListener clearAllListener;
    public final CommonDialog dialog;

    public ConfirmClearClickListener(ClearAllClickListener clearAllListener, CommonDialog dialog) {
        this.clearAllListener = clearAllListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, Object> params = new HashMap<>();
        // "*" is sent as the ids value, so the request lists no individual record ids.
        params.put("ids", "*");
        // The params map is serialized to JSON and encrypted with CryptoUtils. The request is
        // posted to /correction/delete and disposed along with the activity's lifecycle.
        RxHttp
                .postJson("/correction/delete")
                .add("request_data", CryptoUtils.encrypt("YOUR_SERVER_KEY", GsonUtils.toJson(params)))
                .asResponse(Object.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) clearAllListener.activity.activity))
                .subscribe(new ClearRequestCallback(this, clearAllListener.activity.activity));
    }
}
