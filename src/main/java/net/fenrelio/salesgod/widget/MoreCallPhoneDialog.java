/*
 * Lets the user pick one of several numbers passed in the arguments, asks /call/dial for a call
 * record, and dials the middle number the server returns once runtime permissions are granted.
 * While that call runs, an outgoing-call broadcast receiver stores the dialed number and posts a
 * MSG_DIAL notify. A phone-state listener waits for IDLE, then after one second reads the newest
 * outgoing call-log entry for that number and posts its duration to /call/hangup. Static fields
 * carry the call state between the receiver, the listener and the dialog. currentCallId gates both
 * reports, so nothing is sent until /call/dial has succeeded.
 */
package net.fenrelio.salesgod.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseDialogFragment;
import net.fenrelio.salesgod.network.bean.CallType;
import net.fenrelio.salesgod.network.bean.PrivacyNumberBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Action;
import unnamed.HttpObserver;
import unnamed.GsonUtils;
import unnamed.AppUtils;
import unnamed.CryptoUtils;
import unnamed.CollectionUtils;
import unnamed.AutoDisposeConverter;
import unnamed.LogUtils;

public class MoreCallPhoneDialog extends AppBaseDialogFragment {

    @BindView(R.id.rg_more)
    public RadioGroup mRgMore;

    /**
     * Read from the "callNumber" argument; it is sent to /call/dial as callNumber, and the chosen
     * answer number must differ from it.
     */
    public String callNumber;

    /**
     * Read from the "targetId" argument and passed through to /call/dial unchanged.
     */
    public String targetId;

    /**
     * Call state is static because InnerOutCallReceiver holds no dialog reference and must read
     * and write it. isOutgoingCall stays true until a RINGING state or the hangup report clears it.
     */
    public static boolean isOutgoingCall;
    /**
     * Holds the number from the outgoing-call broadcast and is the only argument of the call-log
     * query. If it does not match a logged outgoing call, the reported duration is 0. A RINGING
     * state resets it to "".
     */
    public static String lastDialedNumber = "";

    /**
     * Set only after /call/dial returns data and cleared once its hangup is reported. While it is
     * empty, neither the MSG_DIAL notify nor the hangup report is sent.
     */
    public static String currentCallId;


    /**
     * These static setters return the value they store. They and the getters below let the static
     * receiver and the anonymous listener share a single copy of the call state across all dialog
     * instances.
     */
    public static String setCurrentCallId(String currentCallId) {
        return MoreCallPhoneDialog.currentCallId = currentCallId;
    }

    public static String setLastDialedNumber(String lastDialedNumber) {
        return MoreCallPhoneDialog.lastDialedNumber = lastDialedNumber;
    }

    public static boolean setOutgoingCall(boolean outgoingCall) {
        return isOutgoingCall = outgoingCall;
    }

    public static boolean isOutgoingCall() {
        return isOutgoingCall;
    }

    public static String getCurrentCallId() {
        return currentCallId;
    }


    /**
     * Stays null until the first onResume; the null check there keeps it from being registered
     * twice.
     */
    public InnerOutCallReceiver receiver;

    /**
     * 拨出广播接受者
     */
    public static class InnerOutCallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.log("InnerOutCallReceiver", "InnerOutCallReceiver");
            // The only action handled here; the filter built in registerOutCallReceiver asks for
            // no other.
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                setOutgoingCall(true);
                setLastDialedNumber(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
                // The notify is skipped when no call id has been returned yet, for example when a
                // call is dialed before /call/dial has answered.
                if (!TextUtils.isEmpty(getCurrentCallId())) {
                    notifyCall(context, getCurrentCallId(), CallType.MSG_DIAL.getCallType());
                }
            }
        }
    }

    /**
     * Called at the first onResume and undone in onDestroy, so outgoing-call broadcasts are
     * received while the dialer has the screen.
     */
    private void registerOutCallReceiver() {
        receiver = new InnerOutCallReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        activity.registerReceiver(receiver, intentFilter);
    }

    /**
     * A null receiver means onResume never registered one, so there is nothing to unregister.
     */
    private void unregisterOutCallReceiver() {
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }

    /**
     * 电话管理器
     */
    public TelephonyManager telephonyManager;

    /**
     * Requested together in postDial before dialing: CALL_PHONE to place the call,
     * PROCESS_OUTGOING_CALLS for the outgoing-call broadcast, and READ_CALL_LOG for
     * queryCallDuration.
     */
    public String[] requiredPermissions = new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_CALL_LOG};

    /**
     * Registered in initView and removed by the cancel button or when the dialog is destroyed.
     */
    public PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // OFFHOOK needs no action. IDLE reports the end of an outgoing call, and RINGING marks
            // an incoming call so that its later IDLE is not reported.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // IDLE also arrives when the listener is registered and after calls not
                    // started here. With no call id, the event is ignored.
                    if (TextUtils.isEmpty(getCurrentCallId())) {
                        return;
                    }
                    if (isOutgoingCall()) {
                        // 延迟一秒后查询通话记录
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                long duration = getCallDuration(MoreCallPhoneDialog.this, activity);
                                // A found duration is sent with status 0; for example, 35 seconds
                                // gives duration 35 and callStatus 0. No matching log row gives
                                // duration 0 and callStatus -1.
                                hangupCall(MoreCallPhoneDialog.this, getCurrentCallId(), duration == 0 ? 0 : duration, duration == 0 ? -1 : 0, "");
                                // Reported once: a later call's IDLE finds no call of this dialog.
                                setCurrentCallId(null);
                                setOutgoingCall(false);
                            }
                        }, 1000);
                    }
                    break;
                // Clearing the outgoing flag here means the IDLE that ends an incoming call does
                // not post a hangup.
                case TelephonyManager.CALL_STATE_RINGING:
                    setOutgoingCall(false);
                    setLastDialedNumber("");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
            }
        }
    };

    /**
     * onViewClicked passes callPurpose as purpose and a fixed targetType of "2".
     */
    private void postDial(String callNumber, String answerNumber, String targetType, String targetId, String purpose) {
        Map<String, Object> params = new HashMap<>();
        params.put("callNumber", callNumber);
        params.put("answerNumber", answerNumber);
        params.put("targetType", targetType);
        params.put("targetId", targetId);
        params.put("purpose", purpose);
        // The params map is serialized to JSON and encrypted into the single request_data field.
        // The response is bound to the activity through a cast to LifecycleOwner, so the hosting
        // activity must implement that interface.
        RxHttp.postJson("/call/dial")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(params)))
                .asResponse(PrivacyNumberBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<PrivacyNumberBean>>(activity) {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onSuccess(BaseResponse<PrivacyNumberBean> baseResponse) {
                        PrivacyNumberBean privacyNumberBean = baseResponse.getData();
                        // When the response carries no data, no call id is stored and nothing is
                        // dialed.
                        if (privacyNumberBean != null) {
                            // The id is stored before the permission request, so the receiver and
                            // the IDLE handler can already see it when the dial starts.
                            setCurrentCallId(privacyNumberBean.getCallId());
                            AndPermission.with(activity)
                                    .runtime()
                                    .permission(requiredPermissions)
                                    .onGranted(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> permissions) {
                                            // Dials the middle number from the response, not the
                                            // answer number the user picked.
                                            AppUtils.callNumber(activity, privacyNumberBean.getMiddleNumber());
                                        }
                                    }).onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {

                                }
                            }).start();
                        }
                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    /**
     * This is static so the receiver, which has only a Context, can post the notify without a
     * dialog reference.
     */
    public static void notifyCall(Context context, String callId, String callType) {
        postCallNotify(context, callId, callType);
    }

    public static void postCallNotify(Context context, String callId, String callType) {
        Map<String, Object> params = new HashMap<>();
        params.put("callId", callId);
        params.put("type", callType);
        // Unlike dial and hangup, this request is not bound to a lifecycle. It runs with whatever
        // Context the receiver was given.
        RxHttp.postJson("/call/notify")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(params)))
                .asResponse(Object.class)
                .subscribe(new HttpObserver<BaseResponse<Object>>(context, false) {
                    @Override
                    public void onSuccess(BaseResponse<Object> baseResponse) {

                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                });

    }

    /**
     * The static wrapper lets the delayed Runnable reach the instance method through an explicit
     * dialog reference.
     */
    public static long getCallDuration(MoreCallPhoneDialog dialog, Context context) {
        return dialog.queryCallDuration(context);
    }

    /**
     * Forwards to postHangup on the given dialog, so that dialog's activity must still be usable
     * when the delayed report runs.
     */
    public static void hangupCall(MoreCallPhoneDialog dialog, String callId, long duration, int callStatus, String callMsg) {
        dialog.postHangup(callId, duration, callStatus, callMsg);
    }

    private void postHangup(String callId, long duration, int callStatus, String callMsg) {
        Map<String, Object> params = new HashMap<>();
        params.put("callId", callId);
        params.put("duration", duration);
        params.put("callStatus", callStatus);
        params.put("callMsg", callMsg);
        RxHttp.postJson("/call/hangup")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(params)))
                .asResponse(Object.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<Object>>(activity, false) {

                    @Override
                    public void onSuccess(BaseResponse<Object> baseResponse) {

                    }

                    @Override
                    public void onError(Throwable e, String errorMsg) {
                        // 忽略 onSaveInstanceState 相关的错误
                        if (!errorMsg.contains("onSaveInstanceState")) {
                            ToastUtils.show(errorMsg);
                        }
                    }
                });
    }

    /**
     * Read from the "callPurpose" argument and sent to /call/dial as purpose.
     */
    public String callPurpose;


    @SuppressLint("MissingPermission")
    private long queryCallDuration(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Selects outgoing rows whose number equals lastDialedNumber, newest first. "limit 1" is
        // appended to the sort order, so at most one row comes back.
        Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION},
                CallLog.Calls.NUMBER + "=? and " + CallLog.Calls.TYPE + "= " +
                        CallLog.Calls.OUTGOING_TYPE, new String[]{lastDialedNumber}, CallLog.Calls.DATE + " DESC limit 1");
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            int dateIndex = cursor.getColumnIndex(CallLog.Calls.DATE);
            int durationIndex = cursor.getColumnIndex(CallLog.Calls.DURATION);
            long date = cursor.getLong(dateIndex);
            // The call log stores DURATION in seconds, so that is the unit sent to /call/hangup.
            long duration = cursor.getLong(durationIndex);
            cursor.close();
            return duration;
        }
        // No match returns 0, which the IDLE handler turns into callStatus -1.
        cursor.close();
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both hooks are removed here. Otherwise a destroyed dialog would keep receiving
        // broadcasts and state changes and would post reports through its old activity.
        unregisterOutCallReceiver();
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground. This check limits registration to once,
        // which is undone in onDestroy.
        if (receiver == null) registerOutCallReceiver();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_more_call_phone;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Sets a transparent background and centers the window at a fixed width of 270dp.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.bottomDialog);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = AppUtils.dpToPx(activity, 270.0F);
        window.setAttributes(layoutParams);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The static id is cleared before the listener is registered. This drops any id left by an
        // earlier dialog, so the IDLE delivered on registration reports nothing.
        currentCallId = null;
        telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            callNumber = bundle.getString("callNumber");
            callPurpose = bundle.getString("callPurpose");
            targetId = bundle.getString("targetId");
            // Each number becomes a radio button whose view id is its list index. For example,
            // three numbers give ids 0, 1 and 2.
            ArrayList<String> morePhone = (ArrayList<String>) bundle.getSerializable("morePhone");
            if (CollectionUtils.isNotEmpty(morePhone)) {
                for (int i = 0; i < morePhone.size(); i++) {
                    // 创建单选按钮
                    RadioButton radioButton = (RadioButton) LayoutInflater.from(activity).inflate(R.layout.item_more_call_phone, null);
                    // 设置单选按钮的id号
                    radioButton.setId(i);
                    // 设置单选按钮的文字
                    radioButton.setText(morePhone.get(i));
                    // Checking the first button means the ok button starts with a selection.
                    if (i == 0) {
                        radioButton.setChecked(true);
                    } else {
                        radioButton.setChecked(false);
                    }
                    // Each row fills the group's width and is 44dp tall.
                    radioButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(activity, 44.0F)));
                    mRgMore.addView(radioButton);
                }
            }
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Cancel stops listening right away; dismissing alone would leave the listener
                // attached until onDestroy.
                if (telephonyManager != null) {
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
                dismiss();
                break;
            case R.id.tv_ok:
                // The checked id is the list index set in initView, so findViewById returns that
                // row's button.
                int checkId = mRgMore.getCheckedRadioButtonId();
                String answerNumber = ((RadioButton) mRgMore.findViewById(checkId)).getText().toString().trim();
                // Nothing is sent when the chosen row has no number or when it equals callNumber;
                // a toast explains which case applies.
                if (TextUtils.isEmpty(answerNumber)) {
                    ToastUtils.show(activity.getResources().getString(R.string.tips_not_phone));
                    return;
                }
                if (TextUtils.equals(callNumber, answerNumber)) {
                    ToastUtils.show(activity.getResources().getString(R.string.tips_same_phones));
                    return;
                }
                postDial(callNumber, answerNumber, "2", targetId, callPurpose);
                break;
        }
    }
}
