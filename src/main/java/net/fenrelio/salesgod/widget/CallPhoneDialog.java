/*
 * Lets the user start a call to a target through a number returned by the server, and reports that
 * call's progress. initView reads the target bean chosen by CallDataOrigin, listens for call-state
 * changes and loads the user's own phone. A click runs submitCall, which checks the purpose and
 * caller number, picks the target number and posts /call/dial. The outgoing-call broadcast then
 * marks calling, saves the dialed number and posts a dial notify, and the following IDLE reads the
 * call-log duration and posts /call/hangup. The static calling, dialNumber and callId are shared
 * by every instance and by the static receiver.
 */
package net.fenrelio.salesgod.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AppBaseDialogFragment;
import net.fenrelio.salesgod.network.bean.BrowseCompanyBean;
import net.fenrelio.salesgod.network.bean.CallLogBean;
import net.fenrelio.salesgod.network.bean.CallType;
import net.fenrelio.salesgod.network.bean.CollectionCompanyBean;
import net.fenrelio.salesgod.network.bean.CollectionMemberBean;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.bean.MemberBean;
import net.fenrelio.salesgod.network.bean.PrivacyNumberBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AutoDisposeConverter;
import unnamed.AppUtils;
import unnamed.ClickTracker;
import unnamed.CollectionUtils;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.HttpObserver;
import unnamed.InputFilters;
import unnamed.LogUtils;
import com.yanzhenjie.permission.AndPermission;

/**
 * The arguments Bundle must carry callDataOrigin and the bean that matches it, because submitCall
 * calls methods on that bean directly.
 */
public class CallPhoneDialog extends AppBaseDialogFragment {
    @BindView(R.id.et_answer_number)
    public EditText mEtAnswerNumber;
    @BindView(R.id.et_custom_call_purpose)
    public EditText mEtCustomCallPurpose;
    @BindView(R.id.rg_call_purpose)
    public RadioGroup mRgCallPurpose;
    @BindView(R.id.tv_answer_number)
    public TextView mTvAnswerNumber;
    @BindView(R.id.ll_bottom_menu_1)
    public LinearLayout mLlBottomMenu1;
    @BindView(R.id.ll_bottom_menu_2)
    public LinearLayout mLlBottomMenu2;
    /**
     * Only the bean that matches callDataOrigin is read by submitCall and the hangup handler; the
     * others stay null when their keys are absent from the arguments.
     */
    public CompanyBean companyBean;
    public CollectionCompanyBean collectionCompanyBean;
    public CollectionMemberBean collectionMemberBean;
    public CallLogBean callLogBean;
    //主叫号码：自己的手机号或手动填写的号码
    public String answerNumber;
    //是否正在拨出电话
    public static boolean calling;
    //临时保存拨打过电话的手机号
    public static String dialNumber = "";
    //从哪里拔打的电话
    public CallDataOrigin callDataOrigin;
    /**
     * Set by /member/detail, and its phone is the caller number while the typed-number field is
     * hidden. Until that request succeeds it is null, and submitCall then leaves answerNumber
     * null.
     */
    public MemberBean memberBean;
    /**
     * Filled from the /call/dial response and cleared in initView and once its hangup is
     * reported, so an id left by an earlier dialog or call cannot cause a hangup report.
     */
    public static String callId;
    //通话目的
    public String callPurpose;
    //申请权限
    public String[] permissions = {
            Manifest.permission.CALL_PHONE,
            Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.READ_CALL_LOG};
    /**
     * Can be null when the service is absent, so every listen call below checks it first.
     */
    public TelephonyManager telephonyManager;
    public BrowseCompanyBean browseCompanyBean;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_call;
    }

    @Override
    public void initListener() {
        super.initListener();

        // Focusing the custom-purpose field clears the radio selection, which makes the typed text
        // the purpose that getCheckedCallPurpose returns.
        mEtCustomCallPurpose.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mRgCallPurpose.clearCheck();
                }
            }
        });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // The typed caller number is limited to 11 characters through the project's InputFilters
        // helper.
        mEtAnswerNumber.setFilters(InputFilters.getInstance(activity).maxLengthFilters(11));

        // Cleared before listen is called, because registering a PhoneStateListener delivers the
        // current call state at once, and an idle phone then reaches the IDLE branch immediately.
        callId = null;
        // The listener is removed on cancel, after a successful hangup report and when the dialog
        // is destroyed, however it was closed.
        telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            //监听电话状态
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        // Every bean key is read whatever the origin is, and keys that are absent give null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            callDataOrigin = (CallDataOrigin) bundle.getSerializable("callDataOrigin");
            companyBean = (CompanyBean) bundle.getSerializable("companyBean");
            browseCompanyBean = (BrowseCompanyBean) bundle.getSerializable("browseCompanyBean");
            collectionCompanyBean = (CollectionCompanyBean) bundle.getSerializable("collectionCompanyBean");
            collectionMemberBean = (CollectionMemberBean) bundle.getSerializable("collectionMemberBean");
            callLogBean = (CallLogBean) bundle.getSerializable("callLogBean");
        }

        // Runs once per view creation; the own-number prompt stays without a number until this
        // request succeeds.
        requestMemberDetail();
    }

    /**
     * Only IDLE and RINGING are acted on; OFFHOOK and any other state fall through to default and
     * do nothing.
     */
    public PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            switch (state) {
                // An IDLE state with no callId means no dial request has succeeded yet, or its call
                // was already reported, so nothing is reported.
                case TelephonyManager.CALL_STATE_IDLE:
                    if (TextUtils.isEmpty(callId)) {
                        return;
                    }
                    // Only InnerOutCallReceiver sets calling, on an outgoing-call broadcast, so an
                    // IDLE after an incoming call or before any dial reports nothing.
                    if (isCalling()) {
                        // The report runs one second later on a Handler bound to the current
                        // thread's Looper. callId and dialNumber are read when the Runnable runs,
                        // not when IDLE arrives.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                long time = getCallDuration(CallPhoneDialog.this, CallPhoneDialog.this.activity);
                                //0秒，代表未接听
                                int status = time == 0 ? -1 : 0;
                                time = time == 0 ? 0L : time;
                                callHangup(CallPhoneDialog.this, callId, time, status, "");
                                // Reported once: a later call's IDLE finds no call of this dialog.
                                setCallId(null);
                                setCalling(false);
                            }
                        }, 1000);
                    }
                    break;
                // An incoming ring clears the outgoing marker and number, so the IDLE that ends
                // the incoming call skips the report because isCalling is false.
                case TelephonyManager.CALL_STATE_RINGING:
                    setCalling(false);
                    dialNumber = "";
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 查询最近一次拨出该号码的通话时长（秒）
     */
    @SuppressLint("MissingPermission")
    private long queryCallDuration(Context context) {
        // Selects outgoing rows whose number equals dialNumber, newest first, because
        // DEFAULT_SORT_ORDER sorts by date descending. Appending " limit 1" to the sort clause
        // keeps only the latest row.
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION},
                CallLog.Calls.NUMBER + "=? and " + CallLog.Calls.TYPE + "= " + CallLog.Calls.OUTGOING_TYPE,
                new String[]{dialNumber}, CallLog.Calls.DEFAULT_SORT_ORDER + " limit 1");

        // DURATION is in seconds. The date is read only for the log line. With no row, for example
        // after RINGING has emptied dialNumber, 0 is returned.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            // 取得通话日期
            long callDate = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
            // 取得通话时长
            long duration = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));

            String phoneLog = "Call Date: " + AppUtils.formatDate(new Date(callDate)) +
                    " \nCall duration in sec : " + duration;
            LogUtils.log("getCallLogState", phoneLog);
            // The cursor is closed on both return paths.
            cursor.close();
            return duration;
        }
        cursor.close();
        return 0L;
    }

    @OnClick({R.id.tv_not_use, R.id.tv_use, R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Switches to manual entry: the own-number prompt is hidden and the input shown.
            // submitCall tells the two modes apart by whether mTvAnswerNumber is GONE.
            case R.id.tv_not_use:
                mLlBottomMenu1.setVisibility(View.GONE);
                mLlBottomMenu2.setVisibility(View.VISIBLE);
                mTvAnswerNumber.setVisibility(View.GONE);
                mEtAnswerNumber.setVisibility(View.VISIBLE);
                break;
            // tv_use (own number) and tv_ok (typed number) share submitCall, which reads the
            // caller number from the current visibility.
            case R.id.tv_use:
                submitCall();
                break;
            // Stops listening before dismissing, so this instance does not report a later call.
            case R.id.tv_cancel:
                if (telephonyManager != null) {
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
                dismissAllowingStateLoss();
                break;
            case R.id.tv_ok:
                submitCall();
                break;
        }
        // Runs after every case, including after cancel has dismissed the dialog.
        ClickTracker.trackViewClick(view);
    }

    /**
     * 提交拔打电话，校验数据，请求拨号
     */
    private void submitCall() {
        // Checks stop at the first failure and show a toast, in this order: purpose, typed number
        // (empty, then format), target number, then caller equal to target.
        callPurpose = getCheckedCallPurpose();
        if (TextUtils.isEmpty(callPurpose)) {
            ToastUtils.show("请填写通话目的");
            return;
        }
        // Reset on each submit, so a number from an earlier attempt is not reused.
        answerNumber = null;
        if (mTvAnswerNumber.getVisibility() == View.GONE) {
            answerNumber = mEtAnswerNumber.getText().toString().trim();
            if (TextUtils.isEmpty(answerNumber)) {
                ToastUtils.show(getString(R.string.input_phone_tips));
                return;
            }
            if (!AppUtils.isMobilePhone(answerNumber)) {
                ToastUtils.show(getString(R.string.input_correct_phone_tips));
                return;
            }
        } else {
            if (memberBean != null) {
                answerNumber = memberBean.getPhone();
            }
        }
        // targetType starts as "1" and becomes "2" for company origins. For example, NEAR with
        // companyBean phone "a,b" gives callNumber "a" and targetId companyBean.getId().
        String callNumber = null;
        String targetType = "1";
        String targetId = null;
        if (callDataOrigin == CallDataOrigin.NEAR) {
            targetType = "2";
            callNumber = companyBean.getPhone();
            // The full-width comma is tried only when no ASCII comma is present, so "a，b" yields
            // "a" and a single number passes through unchanged.
            if (!TextUtils.isEmpty(callNumber)) {
                //多个手机号以逗号分割，取第一个
                if (callNumber.contains(",")) {
                    callNumber = callNumber.split(",")[0];
                } else if (callNumber.contains("，")) {
                    callNumber = callNumber.split("，")[0];
                }
            }
            targetId = companyBean.getId();
        } else if (callDataOrigin == CallDataOrigin.COLLECT || callDataOrigin == CallDataOrigin.COMPANY_CONTACT) {
            targetType = "2";
            callNumber = collectionCompanyBean.getPhone();
            if (!TextUtils.isEmpty(callNumber)) {
                if (callNumber.contains(",")) {
                    callNumber = callNumber.split(",")[0];
                } else if (callNumber.contains("，")) {
                    callNumber = callNumber.split("，")[0];
                }
            }
            targetId = collectionCompanyBean.getCompanyId();
        } else if (callDataOrigin == CallDataOrigin.PERSONAL_CONTACT) {
            // Personal contacts keep targetType "1" and use the phone as is, without splitting.
            callNumber = collectionMemberBean.getPhone();
            targetId = collectionMemberBean.getMemberId();
        } else if (callDataOrigin == CallDataOrigin.CALL_LOG_DETAIL) {
            // targetType is copied from the log entry. "2" selects the company id, and any other
            // value selects the member id.
            callNumber = callLogBean.getPhone();
            targetType = callLogBean.getTargetType();
            if (TextUtils.equals(callLogBean.getTargetType(), "2")) {
                targetId = callLogBean.getCompanyId();
            } else {
                targetId = callLogBean.getMemberId();
            }
        } else if (callDataOrigin == CallDataOrigin.BROWSE) {
            // Only a targetType of "company" sets "2"; any other value keeps "1".
            callNumber = browseCompanyBean.getPhone();
            if (TextUtils.equals(browseCompanyBean.getTargetType(), "company")) {
                targetType = "2";
            }
            targetId = browseCompanyBean.getTargetId();
        }
        // A null callDataOrigin leaves callNumber null and ends here with the no-phone toast.
        if (TextUtils.isEmpty(callNumber)) {
            ToastUtils.show(activity.getResources().getString(R.string.tips_not_phone));
            return;
        }
        // If the own number could not be loaded, answerNumber is null and this check passes, so
        // the dial request is sent with a null caller.
        if (TextUtils.equals(answerNumber, callNumber)) {
            //拔打和接通手机号码一样
            ToastUtils.show(activity.getResources().getString(R.string.tips_same_phones));
            return;
        }

        // The own number is the first argument, so it is sent under the "callNumber" key and the
        // target under "answerNumber".
        postCallDial(answerNumber, callNumber, targetType, targetId, callPurpose);
    }

    /**
     * With no radio checked, getCheckedRadioButtonId returns -1 and findViewById(-1) returns null,
     * so the custom text is used. A checked radio always wins over typed text.
     */
    private String getCheckedCallPurpose() {
        RadioButton radioButton = mRgCallPurpose.findViewById(mRgCallPurpose.getCheckedRadioButtonId());
        if (radioButton != null) {
            return radioButton.getText().toString().trim();
        }
        return mEtCustomCallPurpose.getText().toString().trim();
    }

    /**
     * 拔打电话
     *
     * @param callNumber   主打的电话
     * @param answerNumber 接听电话联系方式 目标电话
     */
    private void postCallDial(String callNumber, String answerNumber, String targetType, String targetId, String purpose) {
        // The five fields are serialized to JSON, passed through CryptoUtils.encrypt and sent as
        // request_data. The cast in .as requires activity to be a LifecycleOwner.
        HashMap<String, Object> param = new HashMap<>();
        param.put("callNumber", callNumber);
        param.put("answerNumber", answerNumber);
        param.put("targetType", targetType);
        param.put("targetId", targetId);
        param.put("purpose", purpose);
        RxHttp.postJson("/call/dial")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(param)))
                .asResponse(PrivacyNumberBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<PrivacyNumberBean>>(activity) {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onSuccess(BaseResponse<PrivacyNumberBean> data) {
                        // A null data sets no callId and dials nothing, and the dialog stays open.
                        PrivacyNumberBean privacyNumberBean = data.getData();
                        if (privacyNumberBean != null) {
                            // callId is stored before dialing so that it is present when the
                            // outgoing-call broadcast and the later IDLE read it.
                            setCallId(privacyNumberBean.getCallId());
                            // The dial goes to the middle number from the response, not to the
                            // target. The three permissions cover placing the call, receiving the
                            // outgoing-call broadcast and reading the log in queryCallDuration.
                            AndPermission.with(CallPhoneDialog.this.activity)
                                    .runtime()
                                    .permission(permissions)
                                    .onGranted(granted -> {
                                        //已申请相关权限，拔打电话
                                        AppUtils.callNumber(CallPhoneDialog.this.activity, privacyNumberBean.getMiddleNumber());
                                    }).onDenied(denied -> {
                                //拒绝权限之后关闭弹窗
                                dismissDialog(CallPhoneDialog.this);
                            }).start();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, String message) {
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * @param callId  : 通话ID
     * @param time    : 通话时长（秒）
     * @param status  : 通话结果状态，0=接通，-1=未接听
     * @param callMsg : 通话信息
     */
    private void postCallHangup(String callId, long time, int status, String callMsg) {
        // Sends duration, status and message with the callId, encrypted the same way as the dial
        // request. It is bound to activity, which must be a LifecycleOwner.
        HashMap<String, Object> param = new HashMap<>();
        param.put("callId", callId);
        param.put("duration", time);
        param.put("callStatus", status);
        param.put("callMsg", callMsg);
        RxHttp.postJson("/call/hangup")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(param)))
                .asResponse(Object.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<Object>>(activity, false) {
                    @Override
                    public void onError(Throwable throwable, String message) {
                        // Errors whose message mentions onSaveInstanceState show no toast.
                        if (!message.contains("onSaveInstanceState")) {
                            ToastUtils.show(message);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> data) {
                        // When opened from a call-log detail, a LiveEventBus event asks that list
                        // to refresh, whatever the call result.
                        if (getCallLogBean(CallPhoneDialog.this) != null) {
                            LiveEventBus.get("refreshCallLogDetailList").post("refreshCallLogDetailList");
                        }
                        // Only an unanswered call (duration 0) can lead to the more-numbers
                        // dialog; any other result stops listening and closes this dialog.
                        if (time == 0) {
                            ArrayList<String> morePhone = new ArrayList<>();
                            String targetId = null;
                            // Example: phone "a,b" and phones [c] give [a, b, c]. This path splits
                            // only on the ASCII comma, so "a，b" stays one entry.
                            if (getCallDataOrigin(CallPhoneDialog.this) == CallDataOrigin.NEAR) {
                                morePhone.clear();
                                String phone = getCompanyBean(CallPhoneDialog.this).getPhone();
                                if (!TextUtils.isEmpty(phone)) {
                                    if (phone.contains(",")) {
                                        String[] split = phone.split(",");
                                        for (String s : split) {
                                            morePhone.add(s);
                                        }
                                    } else {
                                        morePhone.add(phone);
                                    }
                                }
                                List<String> phones = getCompanyBean(CallPhoneDialog.this).getPhones();
                                if (CollectionUtils.isNotEmpty(phones)) {
                                    morePhone.addAll(phones);
                                }
                                targetId = getCompanyBean(CallPhoneDialog.this).getId();
                            } else if (getCallDataOrigin(CallPhoneDialog.this) == CallDataOrigin.COLLECT
                                    || getCallDataOrigin(CallPhoneDialog.this) == CallDataOrigin.COMPANY_CONTACT) {
                                // Only getMorePhone counts here, and targetId is set only when
                                // that list is non-empty.
                                if (CollectionUtils.isNotEmpty(getCollectionCompanyBean(CallPhoneDialog.this).getMorePhone())) {
                                    morePhone.clear();
                                    List<String> phones = getCollectionCompanyBean(CallPhoneDialog.this).getMorePhone();
                                    if (CollectionUtils.isNotEmpty(phones)) {
                                        morePhone.addAll(phones);
                                    }
                                    targetId = getCollectionCompanyBean(CallPhoneDialog.this).getCompanyId();
                                }
                            }
                            // At least two numbers are needed. PERSONAL_CONTACT, CALL_LOG_DETAIL
                            // and BROWSE never fill the list, so for them the dialog simply
                            // closes.
                            if (!CollectionUtils.isEmpty(morePhone) && morePhone.size() > 1) {
                                String moreTargetId = targetId;
                                // After one second, MoreCallPhoneDialog opens with the caller
                                // number, purpose, targetId and list through the activity's
                                // support FragmentManager. This needs activity to be a
                                // FragmentActivity.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MoreCallPhoneDialog moreCallPhoneDialog = new MoreCallPhoneDialog();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("callNumber", getAnswerNumber(CallPhoneDialog.this));
                                        bundle.putString("callPurpose", getCallPurpose(CallPhoneDialog.this));
                                        bundle.putString("targetId", moreTargetId);
                                        bundle.putStringArrayList("morePhone", morePhone);
                                        moreCallPhoneDialog.setArguments(bundle);
                                        moreCallPhoneDialog.show(((FragmentActivity) CallPhoneDialog.this.activity).getSupportFragmentManager(), "moreCallPhoneDialog");

                                        //弹出框消失
                                        if (getTelephonyManager(CallPhoneDialog.this) != null) {
                                            // Stopping the listener before dismissal keeps this
                                            // instance from reacting to calls placed from the new
                                            // dialog.
                                            getTelephonyManager(CallPhoneDialog.this).listen(getPhoneStateListener(CallPhoneDialog.this), PhoneStateListener.LISTEN_NONE);
                                        }
                                        dismissAllowingStateLoss();
                                    }
                                }, 1000);
                            } else {
                                //弹出框消失
                                if (getTelephonyManager(CallPhoneDialog.this) != null) {
                                    getTelephonyManager(CallPhoneDialog.this).listen(getPhoneStateListener(CallPhoneDialog.this), PhoneStateListener.LISTEN_NONE);
                                }
                                dismissAllowingStateLoss();
                            }
                        } else {
                            //弹出框消失
                            if (getTelephonyManager(CallPhoneDialog.this) != null) {
                                getTelephonyManager(CallPhoneDialog.this).listen(getPhoneStateListener(CallPhoneDialog.this), PhoneStateListener.LISTEN_NONE);
                            }
                            dismissAllowingStateLoss();
                        }
                    }
                });
    }

    /**
     * 获取当前用户信息，展示其手机号
     */
    private void requestMemberDetail() {
        // Sends no parameters. On success memberBean is set and, when it is non-null, the prompt
        // shows its phone inside coloured HTML; a null data leaves the prompt text unchanged.
        RxHttp.postJson("/member/detail")
                .asResponse(MemberBean.class)
                .as(AutoDisposeConverter.bindLifecycle((LifecycleOwner) activity))
                .subscribe(new HttpObserver<BaseResponse<MemberBean>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<MemberBean> data) {
                        setMemberBean(CallPhoneDialog.this, data.getData());
                        if (getMemberBean(CallPhoneDialog.this) != null) {
                            //存在拔打电话联系方式
                            mTvAnswerNumber.setText(Html.fromHtml(String.format("2、是否使用<font color='#1AA0FF'>%1s</font>拨打电话", getMemberBean(CallPhoneDialog.this).getPhone())));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, String message) {
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * 上报通话事件到服务器
     *
     * @param callId 通话ID
     * @param type 通话事件类型
     */
    public static void notifyCallEvent(Context context, String callId, String type) {
        // Static so that InnerOutCallReceiver, which has no dialog reference, can call it with its
        // own Context.
        postCallNotify(context, callId, type);
    }

    /**
     * Posts callId, event type and the current epoch milliseconds as ts. Unlike the dial and
     * hangup requests it is not bound to a lifecycle, and the response on success is ignored.
     */
    public static void postCallNotify(Context context, String callId, String type) {
        HashMap param = new HashMap();
        param.put("callId", callId);
        param.put("type", type);
        param.put("ts", System.currentTimeMillis());
        RxHttp.postJson("/call/notify")
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(param)))
                .asResponse(Object.class)
                .subscribe(new HttpObserver<BaseResponse<Object>>(context, false) {
                    @Override
                    public void onError(Throwable throwable, String message) {
                        ToastUtils.show(message);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> data) {
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The receiver is registered at the first resume and removed in onDestroy, so the broadcast
        // that arrives once the dialer has taken over the screen still reaches it.
        if (outCallReceiver == null) registerOutCallReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterOutCallReceiver();
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the window background transparent, applies the bottomDialog animations, centres
        // the window and sets its width to 270 dp, keeping the existing height attribute.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.bottomDialog);

        WindowManager.LayoutParams params = window.getAttributes();
        //设置对话框的位置
        params.gravity = Gravity.CENTER;
        params.width = AppUtils.dpToPx(activity, 270.0F);
        window.setAttributes(params);
    }

    /**
     * These static getters and setters let the anonymous classes and the static
     * InnerOutCallReceiver reach instance and static state. Each setter returns the value it
     * stored.
     */
    public static String getAnswerNumber(CallPhoneDialog dialog) {
        return dialog.answerNumber;
    }

    /**
     * calling is static, so it shows the last outgoing-call broadcast or ring seen by any
     * instance.
     */
    public static boolean isCalling() {
        return calling;
    }

    public static boolean setCalling(boolean calling) {
        CallPhoneDialog.calling = calling;
        return calling;
    }

    public static CompanyBean getCompanyBean(CallPhoneDialog dialog) {
        return dialog.companyBean;
    }

    public static TelephonyManager getTelephonyManager(CallPhoneDialog dialog) {
        return dialog.telephonyManager;
    }

    public static PhoneStateListener getPhoneStateListener(CallPhoneDialog dialog) {
        return dialog.phoneStateListener;
    }

    public static String getCallPurpose(CallPhoneDialog dialog) {
        return dialog.callPurpose;
    }

    /**
     * Selects the argument bean that is read. NEAR uses companyBean, COLLECT and COMPANY_CONTACT
     * use collectionCompanyBean, PERSONAL_CONTACT collectionMemberBean, CALL_LOG_DETAIL
     * callLogBean, and BROWSE browseCompanyBean.
     */
    public enum CallDataOrigin {
        NEAR, COLLECT, COMPANY_CONTACT, PERSONAL_CONTACT, CALL_LOG_DETAIL, BROWSE
    }

    public static MemberBean getMemberBean(CallPhoneDialog dialog) {
        return dialog.memberBean;
    }

    public static CallLogBean getCallLogBean(CallPhoneDialog dialog) {
        return dialog.callLogBean;
    }

    public static void dismissDialog(CallPhoneDialog dialog) {
        dialog.closeDialog();
    }

    public static CallDataOrigin getCallDataOrigin(CallPhoneDialog dialog) {
        return dialog.callDataOrigin;
    }

    public static CollectionCompanyBean getCollectionCompanyBean(CallPhoneDialog dialog) {
        return dialog.collectionCompanyBean;
    }

    public static String getCallId() {
        return callId;
    }

    /**
     * Called from the delayed IDLE Runnable, which passes the dialog's activity as the Context for
     * the content resolver.
     */
    public static long getCallDuration(CallPhoneDialog dialog, Context context) {
        return dialog.queryCallDuration(context);
    }

    public static void callHangup(CallPhoneDialog dialog, String callId, long time, int status, String callMsg) {
        dialog.postCallHangup(callId, time, status, callMsg);
    }

    /**
     * Registers on the activity with a filter for ACTION_NEW_OUTGOING_CALL only.
     */
    private void registerOutCallReceiver() {
        outCallReceiver = new InnerOutCallReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
        activity.registerReceiver(outCallReceiver, intentFilter);
    }

    /**
     * Does nothing if onResume never registered a receiver.
     */
    private void unregisterOutCallReceiver() {
        if (outCallReceiver != null) {
            activity.unregisterReceiver(outCallReceiver);
        }
    }

    /**
     * Null until the first onResume, and being non-null afterwards keeps onResume from registering
     * a second receiver.
     */
    public InnerOutCallReceiver outCallReceiver;

    public static String setCallId(String callId) {
        CallPhoneDialog.callId = callId;
        return callId;
    }

    public static String setDialNumber(String dialNumber) {
        CallPhoneDialog.dialNumber = dialNumber;
        return dialNumber;
    }

    public static MemberBean setMemberBean(CallPhoneDialog dialog, MemberBean memberBean) {
        dialog.memberBean = memberBean;
        return memberBean;
    }

    /**
     * Static and holding no dialog reference, so it works only through static state. It marks
     * calling, stores the dialed number that queryCallDuration looks up, and sends a MSG_DIAL
     * notify.
     */
    public static class InnerOutCallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.log("InnerOutCallReceiver", "InnerOutCallReceiver");
            //如果是去电
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                setCalling(true);
                setDialNumber(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));

                // Without a stored callId no notify is sent, though calling and dialNumber are
                // still set.
                if (!TextUtils.isEmpty(getCallId())) {
                    notifyCallEvent(context, getCallId(), CallType.MSG_DIAL.getCallType());
                }
            }
        }
    }
}
