/*
 * Drives a whole launch with native graphics, so the saved pictures show real drawing. Host starts
 * the backend and prepares the device, SplashActivity is built from a launcher intent, and each
 * following screen is started by Host.next from the intent its predecessor asked for. The steps
 * must run in this order, since each activity exists only once the one before has requested it.
 */
package net.fenrelio.salesgod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import net.fenrelio.salesgod.loginregister.LoginActivity;
import net.fenrelio.salesgod.main.activity.GuideActivity;
import net.fenrelio.salesgod.main.activity.MainActivity;
import net.fenrelio.salesgod.main.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app from its launcher intent against the backend stand-in and walks it from the
 * splash to the main tabs, saving a picture of each screen in target/screens. Run with
 * mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * One backend is started for the class, before any activity reads its address.
     */
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Test
    public void start() {
        Host.device();
        // An ACTION_MAIN intent with the launcher category, pointed at the splash, as an icon tap
        // would deliver.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("net.fenrelio.salesgod", SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Host.shot(splash.getWindow().getDecorView(), "01-splash");
        // The consent dialog may be absent. It is printed either way, and when present it is
        // photographed and accepted through its OK view.
        Dialog consent = Host.latestDialog();
        System.out.println("consent dialog: " + consent);
        if (consent != null) {
            Host.shot(consent.getWindow().getDecorView(), "02-consent");
            consent.findViewById(R.id.tv_ok).performClick();
        }
        // The splash moves on after a delay, so app time is advanced in half-second steps until it
        // has asked for an activity. Peeking leaves that intent for Host.next to take.
        Host.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        // First launch: the guide pages, then the login.
        GuideActivity guide = Host.next(splash);
        ViewPager pager = guide.mConvenientBanner.viewPager;
        // The guide's pages may not be in the adapter yet when the activity is created. At least
        // one page must exist before the last index is computed.
        Host.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        Host.shot(guide.getWindow().getDecorView(), "03-guide");
        int last = pager.getAdapter().getCount() - 1;
        // Jumps to the last page without animation, then idles the looper so that page is laid out
        // before its view is clicked.
        pager.setCurrentItem(last, false);
        shadowOf(Looper.getMainLooper()).idle();
        View page = pager.getChildAt(pager.getChildCount() - 1);
        page.performClick();

        LoginActivity login = Host.next(guide);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("abc12345");
        Host.shot(login.getWindow().getDecorView(), "04-login");
        login.findViewById(R.id.btn_login).performClick();
        // The login answer comes from the backend, so the looper runs until the login screen
        // requests the next activity.
        Host.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        // The main tabs; the newer version the backend offers is shown first.
        MainActivity main = Host.next(login);
        // Waits for a dialog holding the update view rather than any dialog, since the latest one
        // may be different until the version check answers.
        Host.waitUntil(() -> Host.latestDialog() != null && Host.latestDialog().findViewById(R.id.tv_update) != null);
        Dialog update = Host.latestDialog();
        Host.shot(update.getWindow().getDecorView(), "05-update");
        // The update is dismissed through its ignore view before the tabs are visited.
        update.findViewById(R.id.ll_ignore).performClick();
        String[] tabs = {"06-nearby", "07-contacts", "08-mine"};
        // Each tab is clicked through the parent of its label, in the same order as the picture
        // names.
        for (int i = 0; i < tabs.length; i++) {
            ((View) main.navigationBar.textViewList.get(i).getParent()).performClick();
            // Each tab gets two seconds of app time to load its data before its picture is taken.
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            Host.shot(main.getWindow().getDecorView(), tabs[i]);
        }
        System.out.println("Screens saved in target/screens");
    }
}
