/*
 * Receives push SDK callbacks for the app. Custom messages pass through handleCustomMessage, which
 * either shows a notification or opens a single-sign-on dialog at once. Tapping a notification
 * opens MainActivity, with a call dialog on top for the dial and hang-up types, or opens
 * SplashActivity when no account is logged in. Tag, alias, check-tag and mobile-number results go
 * to LoginManager before the superclass handler runs. Login state is read again from
 * LoginAccountStore in each callback rather than kept in a field.
 */
package net.fenrelio.salesgod.utils.jiguang;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import net.fenrelio.salesgod.main.activity.CallHangUpSignDialog;
import net.fenrelio.salesgod.main.activity.CallReminderDialog;
import net.fenrelio.salesgod.main.activity.MainActivity;
import net.fenrelio.salesgod.main.activity.SingleSignOnDialog;
import net.fenrelio.salesgod.main.activity.SplashActivity;
import net.fenrelio.salesgod.mine.activity.message.MessageActivity;
import net.fenrelio.salesgod.network.bean.CallType;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtils;
import unnamed.GsonUtils;
import unnamed.AppUtils;
import unnamed.NotificationHelper;
import unnamed.LoginAccountStore;
import unnamed.JsonUtils;
import unnamed.LoginManager;

/**
 * 极光推送接收器
 *
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    /**
     * Shared tag for every log call in this receiver.
     */
    public static final String LOG_TAG = "JIGUANG-Example";

    /**
     * Picks one of three branches. A non-empty JSON body becomes notification 2. Otherwise a JSON
     * extra carrying a foreign "hid" starts the sign-on dialog directly. Anything else becomes
     * notification 1, with the extra as its text.
     */
    private void handleCustomMessage(Context context, CustomMessage customMessage) {
        String message = customMessage.message;

        if (!TextUtils.isEmpty(message) && JsonUtils.isJson(message)) {
            NotificationData data = GsonUtils.fromJson(message, NotificationData.class);

            if (data != null) {
                // The second slot stays null when logged out, so the call below passes a
                // one-element array and never hands a null Intent to the system.
                Intent[] intents = new Intent[2];
                if (LoginAccountStore.getInstance(context).getLoginAccount() != null) {
                    intents[0] = new Intent(context, MainActivity.class);
                    intents[1] = new Intent(context, MessageActivity.class);
                } else {
                    intents[0] = new Intent(context, SplashActivity.class);
                }
                // Request code 2 keeps this PendingIntent apart from the code-1 one in the
                // fallback branch. When logged in, MessageActivity opens above MainActivity, so
                // Back returns to the main screen.
                PendingIntent pendingIntent = PendingIntent.getActivities(context, 2,
                        intents[1] != null ? intents : new Intent[]{intents[0]}, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationHelper noti = new NotificationHelper(context);
                // A missing title or content becomes an empty string, so show never receives null
                // for them.
                String title = TextUtils.isEmpty(data.getTitle()) ? "" : data.getTitle();
                String content = !TextUtils.isEmpty(data.getContent()) ? data.getContent() : "";
                noti.show(2, title, content, pendingIntent);
            }

        } else if (!TextUtils.isEmpty(customMessage.extra) && JsonUtils.isJson(customMessage.extra)) {
            try {
                JSONObject extra = new JSONObject(customMessage.extra);
                // The dialog appears only when "hid" is present and differs from this device's id.
                // For example, {"hid":"A"} received on device "B" opens it. A missing hid, or one
                // equal to this device's id, does nothing.
                if (extra.has("hid") && !TextUtils.equals(extra.getString("hid"), AppUtils.getDeviceId())) {
                    //如果hid值（发出的设备id）不等于自己的，只有登过的才弹出单点登录
                    Intent[] intents = new Intent[2];
                    if (LoginAccountStore.getInstance(context).getLoginAccount() != null) {
                        intents[0] = new Intent(context, MainActivity.class);
                        intents[1] = new Intent(context, SingleSignOnDialog.class);
                    } else {
                        intents[0] = new Intent(context, SplashActivity.class);
                    }
                    // NEW_TASK is required because the context here is a receiver, not an
                    // Activity. CLEAR_TOP removes anything stacked above an existing MainActivity.
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivities(intents[1] != null ? intents : new Intent[]{intents[0]});
                }
            } catch (JSONException e) {
                // Malformed extra JSON is only printed, and no UI is shown.
                e.printStackTrace();
            }
        } //自定义消息弹出Notification
        else {
            // Reached when the body is empty or not JSON and the extra is not JSON either. The raw
            // extra, which may be empty, becomes the notification content.
            PendingIntent pendingIntent;
            if (LoginAccountStore.getInstance(context).getLoginAccount() != null) {
                pendingIntent = PendingIntent.getActivity(context, 1, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 1, new Intent(context, SplashActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationHelper noti = new NotificationHelper(context);
            noti.show(1, "销售大神", customMessage.extra, pendingIntent);
        }
    }

    @Override
    public void onConnected(Context context, boolean isConnect) {
        // Calls the superclass first, then only logs.
        super.onConnected(context, isConnect);
        LogUtils.log(LOG_TAG, "onConnected : " + isConnect);

        if (isConnect) {
            // The registration id is read only on a successful connection.
            LogUtils.log(LOG_TAG, "onConnected: 连接成功获取id=" + JPushInterface.getRegistrationID(context.getApplicationContext()));
        }
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
        LogUtils.log(LOG_TAG, "onRegister: id=" + registrationId);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // Lets the SDK's default handling run before this receiver's routing.
        super.onMessage(context, customMessage);
        LogUtils.log(LOG_TAG, "onMessage: " + customMessage.message + ">>>>>" + customMessage.extra);

        handleCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        // Only logs, since the SDK itself displays the notification.
        LogUtils.log(LOG_TAG, "onNotifyMessageArrived: " + message.toString());
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notify) {
        LogUtils.log(LOG_TAG, "[onNotifyMessageOpened] 用户点击了通知栏按钮");
        //打开自定义的Activity
        Intent[] intents = new Intent[2];
        // The same login check as for custom messages decides between the main flow and
        // SplashActivity.
        if (LoginAccountStore.getInstance(context).getLoginAccount() != null) {
            intents[0] = new Intent(context, MainActivity.class);
            if (!TextUtils.isEmpty(notify.notificationExtras) && JsonUtils.isJson(notify.notificationExtras)) {
                NotificationData data = GsonUtils.fromJson(notify.notificationExtras, NotificationData.class);
                // Only the dial and hang-up types add a dialog over MainActivity. Any other type,
                // or extras that map to no data, open MainActivity alone.
                if (data != null && TextUtils.equals(data.getType(), CallType.MSG_DIAL.getCallType())) {
                    //点击通知去拨打电话
                    intents[1] = new Intent(context, CallReminderDialog.class);
                } else if (data != null && TextUtils.equals(data.getType(), CallType.MSG_HANGUP.getCallType())) {
                    //点击通知去资源签收
                    intents[1] = new Intent(context, CallHangUpSignDialog.class);
                }
                // The raw extras string is attached under EXTRA_EXTRA only to the dialog intent.
                // MainActivity receives no extras.
                Bundle bundle = new Bundle();
                bundle.putString(JPushInterface.EXTRA_EXTRA, notify.notificationExtras);
                if (intents[1] != null) {
                    intents[1].putExtras(bundle);
                }
            }
        } else {
            intents[0] = new Intent(context, SplashActivity.class);
        }
        // Same flags and one-or-two-element launch as in the sign-on branch, so a null second
        // intent is never passed.
        intents[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivities(intents[1] != null ? intents : new Intent[]{intents[0]});
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        LogUtils.log(LOG_TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        // The action extra is read only to log when it is absent. No action is dispatched from
        // here.
        String nActionExtra = intent.getExtras().getString(JPushInterface.EXTRA_NOTIFICATION_ACTION_EXTRA);

        if (nActionExtra == null) {
            LogUtils.log(LOG_TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
        }
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        // 调用JPush API后, 在此处处理结果回调
        LoginManager.getInstance().onMobileNumberResult(context, jPushMessage);
        // LoginManager sees the result before the superclass does. The same order holds for the
        // tag, check-tag and alias callbacks below.
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // 调用JPush API后, 在此处处理结果回调
        LoginManager.getInstance().onTagResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // 调用JPush API后, 在此处处理结果回调
        LoginManager.getInstance().onCheckTagResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // 调用JPush API后, 在此处处理结果回调
        LoginManager.getInstance().onAliasResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        LogUtils.log(LOG_TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }
}
