package net.fenrelio.salesgod.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InterruptedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;
import net.fenrelio.salesgod.Host;
import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.contacts.activity.CallDetailActivity;
import net.fenrelio.salesgod.contacts.activity.CallLogActivity;
import net.fenrelio.salesgod.contacts.fragment.CompanyContactsFragment;
import net.fenrelio.salesgod.contacts.fragment.PersonalContactsFragment;
import net.fenrelio.salesgod.contacts.fragment.SearchCallLogFragment;
import net.fenrelio.salesgod.main.fragment.MyContactsFragment;
import net.fenrelio.salesgod.nearbycustomers.activity.CompanyDetailActivity;
import net.fenrelio.salesgod.widget.CallPhoneDialog;
import net.fenrelio.salesgod.widget.MoreCallPhoneDialog;
import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import rxhttp.wrapper.param.RxHttp;

/**
 * Calling through a middle number: the call dialog, the dial, the phone's call and its report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class CallPhoneTest {

    /**
     * One backend for the class; every test logs in on it.
     */
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void device() {
        Host.device();
        // The provider and the recording are set up before the test opens any screen, so its first
        // request is already seen.
        Steps.CallLogProvider.install();
        Steps.record();
    }

    /**
     * Runs the looper until the activity holds a callPhoneDialog whose memberBean is loaded, since
     * the dialog is added before its own member request answers. The list carries the match out of
     * the lambda.
     */
    static CallPhoneDialog dialog(Activity activity) {
        List<CallPhoneDialog> found = new ArrayList<>();
        Host.waitUntil(() -> {
            found.clear();
            CallPhoneDialog d = (CallPhoneDialog) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("callPhoneDialog");
            if (d != null && d.memberBean != null) found.add(d);
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** The number the app asked the dialer to call. */
    static String dialled(Activity activity) {
        // Peeks first so the wait does not use up the intent, then takes it. The number is the
        // tel: URI's scheme-specific part: tel:17112345678 gives 17112345678.
        Host.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getData().getSchemeSpecificPart();
    }

    /**
     * Keeps the order in which paths were sent, so the string comparisons below check the exact
     * sequence.
     */
    static List<String> calls() {
        List<String> out = new ArrayList<>();
        for (String path : Steps.sent) if (path.startsWith("/call/")) out.add(path);
        return out;
    }

    @Test
    public void memberCallsACompanyFromItsCardThroughTheMiddleNumber() throws Exception {
        MyContactsFragment f = MyContactsTest.open("13800000001");
        CompanyContactsFragment companies = (CompanyContactsFragment) f.fragments.get(0);
        Host.waitUntil(() -> !companies.adapter.getData().isEmpty());
        Host.tap(Host.row(companies.mRecyclerView, 0));
        // The controller is kept, rather than only the activity, so it can be handed to
        // Steps.call.
        ActivityController<CompanyDetailActivity> card = Host.nextController(f.getActivity());
        Host.waitUntil(() -> card.get().company != null);
        assertEquals("杭州晨光电子设备有限公司", card.get().company.getName());

        Host.tap(card.get().findViewById(R.id.ll_call_phone));
        CallPhoneDialog d = dialog(card.get());
        // The prompt offers the logged-in member's own phone as the number to call from.
        assertEquals("2、是否使用13800000001拨打电话", d.mTvAnswerNumber.getText().toString());
        Host.tap(d.getView().findViewById(R.id.rb_call_purpose_1));
        Host.tap(d.getView().findViewById(R.id.tv_use));
        String middle = dialled(card.get());
        // The dialer must get a middle number, 171 followed by eight digits, not the company's
        // number.
        assertTrue(middle, middle.matches("171\\d{8}"));

        // A 65-second call, which the detail later shows as 1分5秒 (65 = 1×60 + 5).
        Steps.call(card, middle, 65);
        // Waits for the hangup report and for the dialog's removal. The three reports must arrive
        // in dial, notify, hangup order.
        Steps.until(() -> calls().contains("/call/hangup") && !d.isAdded());
        assertEquals("[/call/dial, /call/notify, /call/hangup]", calls().toString());

        // The call log shows the company first; its detail has the call with its duration; marking changes the row.
        Host.tap(f.getView().findViewById(R.id.iv_call_log));
        CallLogActivity log = Host.next(f.getActivity());
        SearchCallLogFragment list = CallLogTest.log(log);
        View row = Host.row(list.mRecyclerView, 0);
        assertEquals("杭州晨光电子设备有限公司", Host.text(row, R.id.tv_contacts));
        assertEquals("未标记", Host.text(row, R.id.tv_sign_content));
        Host.tap(row);
        CallDetailActivity detail = Host.next(log);
        Host.waitUntil(() -> !detail.adapter.getData().isEmpty());
        View call = Host.row(detail.mRecyclerview, 0);
        assertEquals("1分5秒", Host.text(call, R.id.tv_duration));
        assertEquals("0571-88020002", Host.text(call, R.id.tv_phone));
        Host.tap(detail.findViewById(R.id.ll_sign));
        // Confirming the sign dialog without choosing a radio must turn the list's row 0 into 有意向
        // once the answer is back.
        Host.tap(Host.latestDialog().findViewById(R.id.tv_ok));
        Host.waitUntil(() -> "有意向".equals(Host.text(Host.row(list.mRecyclerView, 0), R.id.tv_sign_content)));
    }

    @Test
    public void unansweredCompanyCallOffersTheOtherNumbers() {
        MyContactsFragment f = MyContactsTest.open("13800000001");
        CompanyContactsFragment companies = (CompanyContactsFragment) f.fragments.get(0);
        Host.waitUntil(() -> !companies.adapter.getData().isEmpty());
        // The controller MyContactsTest keeps for the activity holding the contacts; it is handed
        // to Steps.call.
        ActivityController<?> main = MyContactsTest.main;
        Host.tap(Host.row(companies.mRecyclerView, 0).findViewById(R.id.ll_call_phone));
        CallPhoneDialog d = dialog(f.getActivity());
        Host.tap(d.getView().findViewById(R.id.rb_call_purpose_0));
        Host.tap(d.getView().findViewById(R.id.tv_use));
        // A 0-second call counts as unanswered. The call dialog must then close and the list of
        // the company's other numbers must open.
        Steps.call(main, dialled(f.getActivity()), 0);
        FragmentActivity activity = (FragmentActivity) f.getActivity();
        Steps.until(() -> !d.isAdded() && activity.getSupportFragmentManager().findFragmentByTag("moreCallPhoneDialog") != null);
        MoreCallPhoneDialog more = (MoreCallPhoneDialog) activity.getSupportFragmentManager().findFragmentByTag("moreCallPhoneDialog");
        assertEquals(3, more.mRgMore.getChildCount());
        assertEquals("0571-88020003", ((TextView) more.mRgMore.getChildAt(1)).getText().toString());
        Host.tap(more.mRgMore.getChildAt(1));
        Host.tap(more.getView().findViewById(R.id.tv_ok));
        String middle = dialled(f.getActivity());
        // The id of the call placed from the list, used to read the server's history below.
        String picked = MoreCallPhoneDialog.currentCallId;
        Steps.call(main, middle, 30);
        // Two calls, each reported as one dial, notify and hangup triple, make six paths.
        Steps.until(() -> calls().size() == 6);
        assertEquals("[/call/dial, /call/notify, /call/hangup, /call/dial, /call/notify, /call/hangup]", calls().toString());
        // What the server keeps: the first call unanswered, the second 30 s to the picked number.
        JsonArray rows = Host.post("/call/history/detail", Collections.singletonMap("callId", picked), JsonObject.class)
                .getData().getAsJsonArray("rows");
        // History rows come newest first: the 30 s call to the picked number, then the unanswered
        // first call.
        assertEquals("send 0571-88020003 30秒", row(rows, 0));
        assertEquals("fail 0571-88020002 0秒", row(rows, 1));
        // A later call from the phone's own dialer is none of the app's: nothing more is reported.
        Steps.sent.clear();
        // A call to 10086 the app never started. After at least 500 ms of real time with the
        // looper running, no /call/ request may have been sent.
        Steps.call(main, "10086", 12);
        long settled = System.currentTimeMillis() + 500;
        Host.waitUntil(() -> System.currentTimeMillis() > settled);
        assertEquals("[]", calls().toString());

        // Closed with the back key, the list stops listening; the next unanswered call opens a new
        // list of numbers, which reports no earlier call, and its own call once.
        more.getDialog().onBackPressed();
        // Only requests from here on count for the next check.
        Steps.sent.clear();
        Host.tap(Host.row(companies.mRecyclerView, 0).findViewById(R.id.ll_call_phone));
        CallPhoneDialog again = dialog(f.getActivity());
        Host.tap(again.getView().findViewById(R.id.rb_call_purpose_0));
        Host.tap(again.getView().findViewById(R.id.tv_use));
        Steps.call(main, dialled(f.getActivity()), 0);
        Steps.until(() -> activity.getSupportFragmentManager().findFragmentByTag("moreCallPhoneDialog") != null);
        // Once the reports are in, 1.1 s more of app time gives any late or repeated report a
        // chance to appear before the exact list is checked.
        Steps.until(() -> calls().size() > 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("[/call/dial, /call/notify, /call/hangup]", calls().toString());
        MoreCallPhoneDialog next = (MoreCallPhoneDialog) activity.getSupportFragmentManager().findFragmentByTag("moreCallPhoneDialog");
        // Confirms the new list without picking another number, then calls for 20 s; again exactly
        // one triple per call may follow.
        Host.tap(next.getView().findViewById(R.id.tv_ok));
        Steps.call(main, dialled(f.getActivity()), 20);
        Steps.until(() -> calls().size() > 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("[/call/dial, /call/notify, /call/hangup, /call/dial, /call/notify, /call/hangup]", calls().toString());
    }

    /**
     * Formats a history row as "direction phone duration", for example send 0571-88020003 30秒.
     */
    static String row(JsonArray rows, int i) {
        JsonObject r = rows.get(i).getAsJsonObject();
        return r.get("direction").getAsString() + " " + r.get("phone").getAsString() + " " + r.get("duration").getAsString();
    }

    @Test
    public void callDialogClosedBeforeItsFirstAnswer() {
        MyContactsFragment f = MyContactsTest.open("13800000001");
        CompanyContactsFragment companies = (CompanyContactsFragment) f.fragments.get(0);
        Host.waitUntil(() -> !companies.adapter.getData().isEmpty());
        // The dialog's own /member/detail (the second after the tap) is answered once it is closed.
        CountDownLatch closed = new CountDownLatch(1);
        AtomicInteger details = new AtomicInteger();
        // The interceptor holds the second /member/detail request on its network thread until the
        // latch opens, at most 10 s. The dialog's answer therefore arrives only after the dialog
        // has been dismissed.
        RxHttp.init(new OkHttpClient.Builder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().equals("/member/detail") && details.incrementAndGet() == 2) {
                try {
                    closed.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }
            }
            return chain.proceed(chain.request());
        }).build());
        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava cannot deliver land in this list instead of crashing, so a late answer to
        // a closed dialog would show up here.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            Host.tap(Host.row(companies.mRecyclerView, 0).findViewById(R.id.ll_call_phone));
            FragmentManager fm = ((FragmentActivity) f.getActivity()).getSupportFragmentManager();
            Host.waitUntil(() -> fm.findFragmentByTag("callPhoneDialog") != null);
            CallPhoneDialog d = (CallPhoneDialog) fm.findFragmentByTag("callPhoneDialog");
            d.dismiss();
            Host.waitUntil(() -> !d.isAdded());
            closed.countDown();
            // The held answer still reaches the dismissed dialog's memberBean, and this must
            // happen with no undelivered error.
            Host.waitUntil(() -> d.memberBean != null);
            assertEquals("[]", crashes.toString());
        } finally {
            // The global handler is reset, so tests run later keep RxJava's default behaviour.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void personalContactCalledWithTypedNumberAndOwnPurpose() {
        MyContactsFragment f = MyContactsTest.open("13800000001");
        // Switches to the second tab, the personal contacts, by tapping the parent of its title
        // view.
        Host.tap((View) f.mSlidingTabLayout.getTitleView(1).getParent());
        PersonalContactsFragment persons = (PersonalContactsFragment) f.fragments.get(1);
        Host.waitUntil(() -> !persons.adapter.getData().isEmpty());
        Host.tap(Host.row(persons.mRecyclerView, 0).findViewById(R.id.ll_call_phone));
        CallPhoneDialog d = dialog(f.getActivity());
        // Using the dialog with no purpose is refused with a toast asking for one.
        Host.tap(d.getView().findViewById(R.id.tv_use));
        assertEquals("请填写通话目的", ShadowToast.getTextOfLatestToast());
        d.mEtCustomCallPurpose.setText("回访");
        // tv_not_use switches to typing another number to call from. The 7-digit number is
        // refused; the 11-digit one is accepted.
        Host.tap(d.getView().findViewById(R.id.tv_not_use));
        d.mEtAnswerNumber.setText("1391234");
        Host.tap(d.getView().findViewById(R.id.tv_ok));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        d.mEtAnswerNumber.setText("13912345678");
        Host.tap(d.getView().findViewById(R.id.tv_ok));
        dialled(f.getActivity());
        // The stored call must carry the typed number as callNumber, the contact's phone as
        // answerNumber and the typed purpose.
        String call = Host.post("/call/history/target", Collections.singletonMap("callId", CallPhoneDialog.callId), JsonObject.class).getData().toString();
        assertTrue(call, call.contains("\"callNumber\":\"13912345678\",\"answerNumber\":\"13800000002\",\"purpose\":\"回访\""));
    }

    @Test
    public void redialFromCallDetailReloadsTheDetail() {
        // For member 13800000002, the first log row's detail holds exactly one call, so a
        // successful redial must make it two.
        Host.loginAs("13800000002");
        CallLogActivity log = Robolectric.buildActivity(CallLogActivity.class).setup().get();
        Host.tap(Host.row(CallLogTest.log(log).mRecyclerView, 0));
        ActivityController<CallDetailActivity> detail = Host.nextController(log);
        Host.waitUntil(() -> detail.get().adapter.getData().size() == 1);
        Host.tap(Host.row(detail.get().mRecyclerview, 0));
        CallPhoneDialog d = dialog(detail.get());
        Host.tap(d.getView().findViewById(R.id.rb_call_purpose_2));
        Host.tap(d.getView().findViewById(R.id.tv_use));
        Steps.call(detail, dialled(detail.get()), 20);
        // The detail must reload by itself after the call's report, showing the new 20 s call
        // first.
        Steps.until(() -> detail.get().adapter.getData().size() == 2);
        assertEquals("20秒", Host.text(Host.row(detail.get().mRecyclerview, 0), R.id.tv_duration));
    }

    @Test
    public void callNeedsVipAndSim() {
        // Member 13800000004 is refused at the company card with the non-member toast.
        Host.loginAs("13800000004");
        CompanyDetailActivity card = Robolectric.buildActivity(CompanyDetailActivity.class,
                new Intent().putExtra("companyId", "c2")).setup().get();
        Host.waitUntil(() -> card.company != null);
        Host.tap(card.findViewById(R.id.ll_call_phone));
        Host.waitUntil(() -> "您还不是会员，请先升级会员".equals(ShadowToast.getTextOfLatestToast()));

        MyContactsFragment f = MyContactsTest.open("13800000001");
        CompanyContactsFragment companies = (CompanyContactsFragment) f.fragments.get(0);
        Host.waitUntil(() -> !companies.adapter.getData().isEmpty());
        // The SIM is removed after the list is shown. The tap must be refused with the SIM toast
        // before any call dialog is added.
        shadowOf((TelephonyManager) f.getActivity().getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        Host.tap(Host.row(companies.mRecyclerView, 0).findViewById(R.id.ll_call_phone));
        Host.waitUntil(() -> "未检测到SIM卡，无法拨打电话".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ((FragmentActivity) f.getActivity()).getSupportFragmentManager().findFragmentByTag("callPhoneDialog"));
    }
}
