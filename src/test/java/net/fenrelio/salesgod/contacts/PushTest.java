/*
 * Feeds JPush callbacks straight into PushMessageReceiver with the application context, and reads
 * the results from Robolectric's recorded activity starts, notifications and log. opened simulates
 * a tapped notification and returns the dialog intent it started; message simulates a custom
 * message. Whether Host.loginAs ran first decides if the receiver opens main screens and dialogs
 * or only the splash screen. The tests cover the dial and hang-up dialogs, logout when another
 * device signs in, plain messages becoming notifications, and the logging of alias and tag
 * results.
 */
package net.fenrelio.salesgod.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import net.fenrelio.salesgod.Host;
import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.contacts.activity.CallLogActivity;
import net.fenrelio.salesgod.contacts.fragment.SearchCallLogFragment;
import net.fenrelio.salesgod.loginregister.LoginActivity;
import net.fenrelio.salesgod.main.activity.CallHangUpSignDialog;
import net.fenrelio.salesgod.main.activity.CallReminderDialog;
import net.fenrelio.salesgod.main.activity.MainActivity;
import net.fenrelio.salesgod.main.activity.SingleSignOnDialog;
import net.fenrelio.salesgod.main.activity.SplashActivity;
import net.fenrelio.salesgod.mine.activity.message.MessageActivity;
import net.fenrelio.salesgod.utils.jiguang.PushMessageReceiver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import unnamed.AppUtils;
import unnamed.LoginAccountStore;

/**
 * Pushes as the JPush SDK hands them to the app's receiver (the push cloud itself can't be had).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Set again before each test from the Robolectric application, so every test uses the current
     * one.
     */
    Application app;

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void device() {
        Host.device();
        app = RuntimeEnvironment.getApplication();
    }

    /** The screens the receiver asked for, in order. */
    List<String> started() {
        List<String> out = new ArrayList<>();
        // Each intent is put at the front of the list, reversing the order the shadow hands them
        // out; the list then matches the start order the javadoc promises. The loop also empties
        // the queue, so later calls see only new starts.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) out.add(0, i.getComponent().getShortClassName());
        return out;
    }

    /** The user taps a notification with these extras; answers the dialog started over MainActivity. */
    Intent opened(String extras) {
        NotificationMessage n = new NotificationMessage();
        n.notificationExtras = extras;
        new PushMessageReceiver().onNotifyMessageOpened(app, n);
        // The first intent taken is the dialog and the second is MainActivity; the dialog intent
        // is returned so the test can build the dialog from it.
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        return dialog;
    }

    void message(String message, String extra) {
        CustomMessage m = new CustomMessage();
        m.message = message;
        m.extra = extra;
        m.appId = app.getPackageName();
        new PushMessageReceiver().onMessage(app, m);
    }

    @Test
    public void dialNotificationShowsTheCallersCardAndPurpose() throws Exception {
        Host.loginAs("13800000001");
        // The extras give the message type plus the call and sender ids that the dialog loads.
        Intent intent = opened("{\"type\":\"msg-dial\",\"callId\":\"call2\",\"sender\":\"m2\"}");
        CallReminderDialog d = Robolectric.buildActivity(CallReminderDialog.class, intent).setup().get();
        // callLog is filled after a server reply; the view checks need it first.
        Host.waitUntil(() -> d.callLog != null);
        assertEquals(View.VISIBLE, d.mLlMemberCard.getVisibility());
        assertEquals("王晓敏", d.mTvMemberName.getText().toString());
        assertEquals("销售经理", d.mTvMemberPost.getText().toString());
        assertEquals("memberId=m2", Host.qr(Host.bitmap(d.mIvQrCode)));
        assertEquals("王晓敏来电，目的：商务合作", d.mTvCallPurpose.getText().toString());
        Host.tap(d.findViewById(R.id.iv_close));
        assertTrue(d.isFinishing());

        // Extras that map to no message data open the main screen alone.
        NotificationMessage empty = new NotificationMessage();
        // The JSON literal null parses to no object, so there is no type to act on.
        empty.notificationExtras = "null";
        new PushMessageReceiver().onNotifyMessageOpened(app, empty);
        // started() shows only MainActivity, with no dialog on top.
        assertEquals("[.main.activity.MainActivity]", started().toString());
    }

    @Test
    public void hangupNotificationMarksTheCallAndItsLogRow() {
        Host.loginAs("13800000001");
        // The call log screen is open before the push, so its first row can be checked for the new
        // sign.
        SearchCallLogFragment log = CallLogTest.log(Robolectric.buildActivity(CallLogActivity.class).setup().get());
        Intent intent = opened("{\"type\":\"msg-hangup\",\"callId\":\"call2\",\"sender\":\"m2\"}");
        CallHangUpSignDialog d = Robolectric.buildActivity(CallHangUpSignDialog.class, intent).setup().get();
        // The first sign option; the two checks below expect its text both on the server and in
        // the log row.
        Host.tap(d.findViewById(R.id.rb_call_sign_1));
        Host.tap(d.findViewById(R.id.tv_ok));
        Host.waitUntil(d::isFinishing);
        // Read back through the server's target endpoint, so this checks the stored value and not
        // only the UI.
        assertEquals("无意向", Host.post("/call/history/target", Collections.singletonMap("callId", "call2"), JsonObject.class).getData().get("describe").getAsString());
        assertEquals("无意向", Host.text(Host.row(log.mRecyclerView, 0), R.id.tv_sign_content));
    }

    @Test
    public void signInOnAnotherDeviceLogsThisOneOut() {
        // Before any login, a push carrying this device's own id starts nothing.
        message("", "{\"hid\":\"" + AppUtils.getDeviceId() + "\"}");
        assertEquals(Collections.emptyList(), started());

        Host.loginAs("13800000001");
        message("", "{\"hid\":\"another-phone\"}");
        // A different device id while logged in starts MainActivity, then the sign-on dialog over
        // it.
        assertEquals("[.main.activity.MainActivity, .main.activity.SingleSignOnDialog]", started().toString());
        SingleSignOnDialog d = Robolectric.buildActivity(SingleSignOnDialog.class).setup().get();
        // The stored account and member are already cleared when the dialog shows, before any
        // button is pressed.
        assertNull(LoginAccountStore.getInstance(app).getLoginAccount());
        assertNull(LoginAccountStore.getInstance(app).getMemberBean());
        Host.tap(d.findViewById(R.id.report));
        assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        // Logged out now: the same push only opens the splash, and so does a tapped notification.
        message("", "{\"hid\":\"another-phone\"}");
        assertEquals("[.main.activity.SplashActivity]", started().toString());
        new PushMessageReceiver().onNotifyMessageOpened(app, new NotificationMessage());
        assertEquals("[.main.activity.SplashActivity]", started().toString());
    }

    @Test
    public void otherMessagesBecomeNotificationsOpeningMessages() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Host.loginAs("13800000001");
        message("{\"title\":\"充值到账\",\"content\":\"您的账户充值100.00元已到账\"}", null);
        // A JSON message with title and content is posted under notification id 2.
        Notification n = shadowOf(nm).getNotification(2);
        assertEquals("充值到账", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您的账户充值100.00元已到账", n.extras.getString(Notification.EXTRA_TEXT));
        // The tap intent stacks MainActivity and then MessageActivity, so Back from messages lands
        // on the main screen.
        Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), opens[0].getComponent().getClassName());
        assertEquals(MessageActivity.class.getName(), opens[1].getComponent().getClassName());

        // Removing only the login account is enough for the receiver to treat the user as logged
        // out; the next notification opens the splash screen.
        LoginAccountStore.getInstance(app).remove("loginAccount");
        message("{\"title\":\"新的访客\",\"content\":\"王晓敏浏览了您的企业名片\"}", null);
        n = shadowOf(nm).getNotification(2);
        assertEquals(SplashActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Content that is not JSON is posted under id 1, with the extra as its text.
        message("系统维护", "今晚22点系统维护");
        assertEquals("今晚22点系统维护", shadowOf(nm).getNotification(1).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void loginManagerTakesAliasAndTagResults() {
        JPushMessage alias = new JPushMessage();
        alias.setAlias("m1");
        new PushMessageReceiver().onAliasOperatorResult(app, alias);
        JPushMessage tags = new JPushMessage();
        tags.setTags(new LinkedHashSet<>(Arrays.asList("m1", "13800000001")));
        // The nonzero error code is passed through and shows up in the log line unchanged.
        tags.setErrorCode(6002);
        new PushMessageReceiver().onTagOperatorResult(app, tags);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LoginManager")) logged.add(item.msg);
        // Exactly one log line per callback; the alias result, with no error code set, is logged
        // with 0.
        assertEquals("[alias m1: 0, tags [m1, 13800000001]: 6002]", logged.toString());
    }
}
