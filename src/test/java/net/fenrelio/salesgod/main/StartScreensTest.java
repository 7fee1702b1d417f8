/*
 * Drives the app's start-up screens under Robolectric against the backend started once for the
 * class, checking what each screen stores in LoginAccountStore and which activity it starts next.
 * Two stored flags steer the splash: "privacyProtocol" decides whether the consent dialog appears,
 * and "isFirst" whether the guide comes before login, so tests that begin past those screens put
 * the flags first. The later tests sign in through Host.loginAs and build MainActivity directly,
 * checking its update dialog, GPS dialog and back handling. The last test builds AgentWebActivity
 * from an intent on its own.
 */
package net.fenrelio.salesgod.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bridenix.androidlibrary.ui.widget.NumberProgressBar;

import net.fenrelio.salesgod.Host;
import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AgentWebActivity;
import net.fenrelio.salesgod.common.base.App;
import net.fenrelio.salesgod.loginregister.LoginActivity;
import net.fenrelio.salesgod.main.activity.GuideActivity;
import net.fenrelio.salesgod.main.activity.MainActivity;
import net.fenrelio.salesgod.main.activity.SplashActivity;
import net.fenrelio.salesgod.network.bean.MemberBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import unnamed.LoginAccountStore;

/**
 * The start of the app: consent, guide, login, the main screen's version check and GPS gate.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    @BeforeClass
    public static void server() {
        // The login, version-check and download tests get their answers from this server, so it
        // must be up before any activity is built.
        Host.startServer();
    }

    @Before
    public void setUp() {
        // Runs before every test so each one starts from the same device state.
        Host.device();
        // App.location is static, so it is cleared here; otherwise the longitude check in the
        // version test could pass on a location left by an earlier test.
        App.location = null;
    }

    /**
     * Reads and writes the same store the app keeps its flags, member and account in, fetched from
     * the application context, so values the test puts here are what the screens read.
     */
    private LoginAccountStore store() {
        return LoginAccountStore.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns once the splash has queued a start intent, so Host.next can take it. Call it only
     * after consent is accepted; a declined consent finishes the splash instead of starting
     * anything.
     */
    private void enterSplash(SplashActivity splash) {
        Host.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
    }

    @Test
    public void firstLaunchAsksConsentThenShowsTheGuideBeforeLogin() {
        // Nothing is stored yet, so setup alone brings up the consent dialog that latestDialog
        // picks up.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = Host.latestDialog();
        TextView content = consent.findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().contains("《隐私服务协议》"));
        consent.findViewById(R.id.tv_ok).performClick();
        // The default false is returned when the key is absent, so true proves the click wrote it.
        assertEquals(true, store().get("privacyProtocol", false));
        enterSplash(splash);

        GuideActivity guide = Host.next(splash);
        ViewPager pager = guide.mConvenientBanner.viewPager;
        // The banner's adapter is filled after setup, so the test waits for all three pages before
        // moving the pager.
        Host.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Jumps to the third page (index 2) without smooth scrolling, idles the main looper so the
        // page gets laid out, then clicks the last attached child, taken to be that final page.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.getChildAt(pager.getChildCount() - 1).performClick();

        // The default true is returned when the key is absent; false means the guide recorded that
        // it has been seen, which is what lets the login test below skip it.
        assertEquals(false, store().get("isFirst", true));
        assertTrue(Host.next(guide) instanceof LoginActivity);
    }

    @Test
    public void declinedConsentClosesTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.latestDialog().findViewById(R.id.tv_cancel).performClick();
        // Declining finishes the splash and leaves the consent flag unset, so the next launch asks
        // again.
        assertTrue(splash.isFinishing());
        assertEquals(false, store().get("privacyProtocol", false));
    }

    @Test
    public void backFromThePrivacyPageTheConsentDialogIsShownOnce() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The permission check of onResume answers at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Coming back from the privacy page is played as a full stop and restart of the splash
        // while consent is still unanswered.
        splash.pause().stop().restart().start().resume();
        Host.frames();
        // Counts consent dialogs still showing (those holding tv_ok); exactly one means the resume
        // did not stack a second dialog on the first.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.tv_ok) != null).count());
    }

    @Test
    public void resumingWhileTheAdvertCountsDownStartsNoOtherCountdown() {
        store().put("privacyProtocol", true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // Consent is stored, so the splash skips the dialog and shows its advert; the test waits
        // for that before pausing.
        Host.waitUntil(() -> splash.advertShown);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller.pause().resume();
        Host.frames();
        // After a pause and resume mid-advert, no countDownMessage is left queued on the countdown
        // handler.
        assertFalse(splash.countDownHandler.hasMessages(splash.countDownMessage));
    }

    @Test
    public void loginStoresTheMemberAndTheNextLaunchEntersDirectly() {
        // With consent given and the guide seen, the splash goes straight to login.
        store().put("privacyProtocol", true);
        store().put("isFirst", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        enterSplash(splash);
        LoginActivity login = Host.next(splash);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_password)).setText("abc12345");
        login.findViewById(R.id.btn_login).performClick();
        // The login answer comes from the server, so the test waits for the started activity
        // rather than checking it at once.
        Host.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertTrue(Host.next(login) instanceof MainActivity);
        MemberBean member = store().getMemberBean();
        assertEquals("13800000002", member.getPhone());
        assertNotNull(member.getToken());
        // Besides the member and its token, the phone number is kept as the login account's name.
        assertEquals("13800000002", store().getLoginAccount().getName());

        // A new splash instance reads the stored member and opens MainActivity without passing
        // through login.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        enterSplash(again);
        assertTrue(Host.next(again) instanceof MainActivity);
    }

    @Test
    public void loginIsRefusedWithTheAppsTipsOrTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_phone);
        EditText password = login.findViewById(R.id.et_password);
        View button = login.findViewById(R.id.btn_login);

        button.performClick();
        // The first two refusals come from the app's own checks: an empty phone, then a five-digit
        // one; neither needs the server.
        assertEquals(login.getString(R.string.input_phone_tips), ShadowToast.getTextOfLatestToast());
        phone.setText("12345");
        button.performClick();
        assertEquals(login.getString(R.string.input_correct_phone_tips), ShadowToast.getTextOfLatestToast());

        phone.setText("13800000001");
        password.setText("wrong1234");
        button.performClick();
        // A well-formed phone with the wrong password reaches the server, and its message is shown
        // as the toast.
        Host.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());
        // A refused login starts no activity and stores no member.
        assertNull(store().getMemberBean());
    }

    @Test
    public void newerVersionIsOfferedUntilIgnoredAndTheLocationIsTaken() {
        Host.loginAs("13800000001");
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.waitUntil(() -> Host.dialogWith(R.id.tv_update) != null);
        Dialog update = Host.dialogWith(R.id.tv_update);
        // The server offers version 1.0.1, shown in the dialog's version name.
        assertTrue(((TextView) update.findViewById(R.id.tv_version_name)).getText().toString().endsWith("V1.0.1"));
        update.findViewById(R.id.ll_ignore).performClick();
        // Ignoring stores the offered version name, and the location was taken by the same
        // MainActivity start.
        assertEquals("1.0.1", store().get("ignoreVersionName", ""));
        assertEquals(120.15, App.location.getLongitude(), 1e-6);

        Robolectric.buildActivity(MainActivity.class).setup();
        // A second MainActivity gets two seconds of main-looper time and shows no update dialog,
        // because 1.0.1 was ignored.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNull(Host.dialogWith(R.id.tv_update));
    }

    @Test
    public void updateIsDownloadedWithProgressAndHandedToTheInstaller() {
        Host.loginAs("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitUntil(() -> Host.dialogWith(R.id.tv_update) != null);
        Dialog update = Host.dialogWith(R.id.tv_update);
        update.findViewById(R.id.tv_update).performClick();
        // The download runs before the installer intent is started, so waiting for the intent
        // waits for the whole download.
        Host.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The progress bar ends at 100 and the dialog is closed once the package is handed to the
        // installer.
        assertEquals(100, ((NumberProgressBar) update.findViewById(R.id.pbProgress)).getProgress());
        assertEquals(211, new File(main.downloadPath).length());
        assertFalse(update.isShowing());
    }

    @Test
    public void gpsOffAsksToOpenTheLocationSettings() {
        Host.loginAs("13800000001");
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is disabled before setup, so the GPS dialog already exists right after setup and is
        // read without waiting.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog gps = Host.dialogWith(R.id.tv_tips);
        assertEquals(main.getString(R.string.gpsNotifyMsg), ((TextView) gps.findViewById(R.id.tv_content)).getText().toString());
        gps.findViewById(R.id.tv_ok).performClick();
        // The OK button opens the location settings for a result, not as a plain start.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void backTwiceLeavesTheMainScreen() {
        Host.loginAs("13800000001");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only shows the toast and keeps the activity.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        // The second press comes with no clock advance in between, so it counts as the repeat and
        // finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void webPageShowsTheUrlUnderItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgentWebActivity.class)
                .putExtra("articleTitle", "使用帮助").putExtra("url", "https://cdn.app.example/files/manual.html");
        // The activity reads the "articleTitle" and "url" extras: the title goes into the title
        // bar's left text and the URL is loaded into the web view.
        AgentWebActivity web = Robolectric.buildActivity(AgentWebActivity.class, intent).setup().get();
        assertEquals("使用帮助", web.titleBar.leftText.getText().toString());
        assertEquals("https://cdn.app.example/files/manual.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
