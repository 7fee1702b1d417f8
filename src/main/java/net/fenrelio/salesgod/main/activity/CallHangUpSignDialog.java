/*
 * Runs the screen shown after a call hangs up, where the user tags that call with one of the radio
 * options. initData reads the call from the push extra into notificationData. The OK button leads
 * to markCall, which posts the callId and the chosen label to the server. On success it broadcasts
 * the same values as a CallLogBean on the "setCallLogSign" LiveEventBus channel and closes. Cancel
 * closes without sending anything.
 */
package net.fenrelio.salesgod.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.HashMap;
import java.util.Map;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseActivity;
import net.fenrelio.salesgod.network.bean.CallLogBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;
import net.fenrelio.salesgod.utils.jiguang.NotificationData;

import rxhttp.wrapper.param.RxHttp;

import unnamed.ActivityStack;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.AutoDisposeConverter;

public class CallHangUpSignDialog extends AppBaseActivity {

    /**
     * Stays null until initData parses a non-empty extra; while it is null, markCall returns
     * without sending.
     */
    public NotificationData notificationData;

    @BindView(R.id.rg_call_sign)
    public RadioGroup mRgCallSign;

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The whole payload arrives as one JSON string under this extra key. If the key is
            // absent or empty, notificationData is left null.
            String notification = bundle.getString("cn.jpush.android.EXTRA");
            if (!TextUtils.isEmpty(notification)) {
                notificationData = GsonUtils.fromJson(notification, NotificationData.class);
            }
        }
    }

    @Override
    public Object getLayoutId() {
        return R.layout.activity_call_hang_up_sign;
    }


    /**
     * Both buttons route here and are told apart by view id, so a new button needs its own case.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Closes through ActivityStack rather than finish(), so the shared stack drops
                // this activity as well.
                ActivityStack.getInstance().finishActivity(activity);
                break;
            case R.id.tv_ok:
                markCall();
                break;
        }
    }

    private void markCall() {
        if (notificationData == null) return;
        Map<String, Object> params = new HashMap<>();
        // The label text of the checked radio button is what gets sent, not its id, so renaming an
        // option in the layout changes the stored value.
        int tabId = mRgCallSign.getCheckedRadioButtonId();
        RadioButton tab = mRgCallSign.findViewById(tabId);
        String describe = tab.getText().toString().trim();
        params.put("callId", notificationData.getCallId());
        params.put("describe", describe);
        // The body has one field, request_data, holding the encrypted JSON of params, shaped like
        // {"callId":…,"describe":…}.
        RxHttp.postJson("/call/mark")
                .add("request_data", CryptoUtils.encrypt("YOUR_16_CHAR_KEY", GsonUtils.toJson(params)))
                .asResponse(Object.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<Object>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // Params go through JSON once more to build a CallLogBean, so listeners
                        // receive only callId and describe, filled by matching field names.
                        LiveEventBus.get("setCallLogSign").post(GsonUtils.fromJson(GsonUtils.toJson(params), CallLogBean.class));
                        ActivityStack.getInstance().finishActivity(activity);
                    }

                    @Override
                    public void onError(Throwable throwable, String msg) {
                        // On failure the message is shown and the dialog stays open, so the user
                        // can try again.
                        ToastUtils.show(msg);
                    }
                });
    }

}
