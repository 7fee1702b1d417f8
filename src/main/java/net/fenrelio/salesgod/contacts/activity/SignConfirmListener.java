/*
 * Handles the sign dialog's confirm click. It reads the trimmed text of the checked radio button
 * and posts it with the activity's callId to /call/mark as encrypted request_data. It uses the
 * activity as lifecycle owner and context, and gives SignCallback this listener so the callback
 * can reach the dialog and the callId.
 */
package net.fenrelio.salesgod.contacts.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AutoDisposeConverter;
import unnamed.CommonDialog;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;

public class SignConfirmListener implements View.OnClickListener {
    public final CallDetailActivity activity;
    public final RadioGroup group;
    public final CommonDialog dialog;

    public SignConfirmListener(CallDetailActivity activity, RadioGroup group, CommonDialog dialog) {
        this.activity = activity;
        this.group = group;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        RadioButton radioButton = group.findViewById(group.getCheckedRadioButtonId());
        // The button's label text, not its id, is what the server receives as describe and what
        // SignCallback later broadcasts.
        String describe = radioButton.getText().toString().trim();

        HashMap<String, String> map = new HashMap<>();
        map.put("callId", activity.callId);
        map.put("describe", describe);
        RxHttp.postJson("/call/mark")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(map)))
                .asResponse(Object.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity.activity))
                .subscribe(new SignCallback(this, activity.activity, describe));

    }
}
