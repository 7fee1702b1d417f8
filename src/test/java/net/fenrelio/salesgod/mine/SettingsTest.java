/*
 * Robolectric tests of SettingActivity, the screens it opens, and the company keywords screen,
 * reached through the Mine tab or by building the activities directly. nextScreen clicks a
 * settings row and reports the started class plus any articleTitle extra, so different web pages
 * opened by one activity are told apart. code() asks for an SMS code, checks the toast and the
 * disabled button, and reads from Host.server the code sent to that phone, so a test can enter a
 * valid code. Password and phone changes are checked both in LoginAccountStore and by logging in
 * again. The code-button test checks the countdown with real sleeps plus looper idling.
 */
package net.fenrelio.salesgod.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import com.bridenix.androidlibrary.ui.widget.SettingItemView;

import net.fenrelio.salesgod.Host;
import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.common.base.AgentWebActivity;
import net.fenrelio.salesgod.loginregister.LoginActivity;
import net.fenrelio.salesgod.main.activity.MainActivity;
import net.fenrelio.salesgod.main.fragment.MineFragment;
import net.fenrelio.salesgod.mine.activity.SettingKeywordsActivity;
import net.fenrelio.salesgod.mine.activity.card.MyCompanyCardActivity;
import net.fenrelio.salesgod.mine.activity.setting.SettingActivity;
import net.fenrelio.salesgod.mine.activity.setting.UpdatePasswordActivity;
import net.fenrelio.salesgod.mine.activity.setting.UpdatePhoneActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import unnamed.LoadingDialog;
import unnamed.LoginAccountStore;

/**
 * The settings: clear cache, account, password, about, agreement, exit; the new password and
 * phone with their codes and the code button's countdown; the company's keywords.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void device() {
        Host.device();
    }

    /**
     * Clicking the row starts one activity; getNextStartedActivity takes it off the queue, so
     * consecutive calls each see their own row's screen.
     */
    private static String nextScreen(SettingActivity setting, int item) {
        Screens.click(setting, item);
        Intent intent = shadowOf(setting).getNextStartedActivity();
        String title = intent.getStringExtra("articleTitle");
        // For example, the about row yields the AgentWebActivity class name, a space and its
        // title; rows without articleTitle yield the class name alone.
        return intent.getComponent().getClassName() + (title == null ? "" : " " + title);
    }

    /** Asks for a code for this phone and answers the one the SMS stand-in sent. */
    private static String code(android.app.Activity screen, String phone) {
        // toastOf clears earlier toasts first, so the "code sent" toast must come from this click;
        // the button then stays disabled while it counts down.
        assertEquals("验证码已发送", Screens.toastOf(() -> Screens.click(screen, R.id.mcb_get_code)));
        assertFalse(screen.findViewById(R.id.mcb_get_code).isEnabled());
        return Host.server.lastCode(phone);
    }

    @Test
    public void settingsClearTheCacheOpenTheirScreensAndLogOut() throws IOException {
        Host.loginAs("13800000002");
        MineFragment mine = Screens.mineTab();
        // A 2048-byte file in the cache dir gives the clear something to delete; afterwards the
        // file must be gone and the size label must read "0 B".
        File cached = new File(mine.getActivity().getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity setting = Screens.openMenu(mine, "帐号设置");
        assertEquals("缓存已清除", Screens.toastOf(() -> Screens.click(setting, R.id.siv_clear_cache)));
        assertFalse(cached.exists());
        assertEquals("0 B", setting.mSivClearCache.tvRightText.getText().toString());

        assertEquals(UpdatePhoneActivity.class.getName(), nextScreen(setting, R.id.siv_account_setting));
        assertEquals(UpdatePasswordActivity.class.getName(), nextScreen(setting, R.id.siv_update_password));
        assertEquals(AgentWebActivity.class.getName() + " 关于我们", nextScreen(setting, R.id.siv_about));
        assertEquals(AgentWebActivity.class.getName() + " 用户协议", nextScreen(setting, R.id.siv_user_agreement));

        // Exit finishes the main activity, starts LoginActivity, and clears both the stored login
        // account and member.
        Screens.click(setting, R.id.btn_exit);
        assertTrue(mine.getActivity().isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertNull(LoginAccountStore.getInstance(setting).getLoginAccount());
        assertNull(LoginAccountStore.getInstance(setting).getMemberBean());
    }

    @Test
    public void newPasswordIsStoredAndLogsIn() {
        Host.loginAs("13800000004");
        SettingActivity setting = Screens.openMenu(Screens.mineTab(), "帐号设置");
        Screens.click(setting, R.id.siv_update_password);
        UpdatePasswordActivity update = Host.next(setting);
        Screens.type(update, R.id.et_phone, "13800000004");
        Screens.type(update, R.id.et_code, code(update, "13800000004"));
        Screens.type(update, R.id.et_password_first, "new12345");
        Screens.type(update, R.id.et_password_second, "new12345");
        Screens.click(update, R.id.btn_submit);
        Host.waitUntil(update::isFinishing);
        // The new password is written to the local login account as soon as the update finishes.
        assertEquals("new12345", LoginAccountStore.getInstance(update).getLoginAccount().getPassword());

        Screens.click(setting, R.id.btn_exit);
        LoginActivity login = Host.next(setting);
        Screens.type(login, R.id.et_phone, "13800000004");
        // The old password must now be refused by the server with the "wrong password" toast,
        // while the new one logs in and starts MainActivity.
        Screens.type(login, R.id.et_password, "abc12345");
        assertEquals("密码错误", Screens.toastOf(() -> Screens.click(login, R.id.btn_login)));
        Screens.type(login, R.id.et_password, "new12345");
        Screens.click(login, R.id.btn_login);
        Host.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aRowTakesBackTheTextSizesItGives() {
        SettingItemView row = Robolectric.buildActivity(SettingActivity.class).setup().get().mSivClearCache;
        // Each getter's value is fed back to its setter, so any mismatch between the units the
        // getter returns and the units the setter expects shows up as a changed TextView size.
        row.setLeftTextSize(row.getLeftTextSize());
        row.setMidTextSize(row.getMidTextSize());
        row.setRightTextSize(row.getRightTextSize());
        assertEquals(row.getLeftTextSize(), row.tvLeftText.getTextSize(), 0);
        assertEquals(row.getMidTextSize(), row.tvMidText.getTextSize(), 0);
        assertEquals(row.getRightTextSize(), row.tvRightText.getTextSize(), 0);
    }

    /**
     * The first part checks that resetButton stops the count at once: after about a second of real
     * sleep and one second of looper time, the button must be enabled with the resend label.
     */
    @Test
    public void theCodeButtonStopsOnResetAndCountsOnceWhenAskedAgain() throws InterruptedException {
        Host.loginAs("13800000001");
        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        Screens.type(update, R.id.et_phone, "13800000001");
        code(update, "13800000001");
        // Kept so that its dotsHandler can be checked after the reset for no pending message with
        // what 4.
        LoadingDialog loading = (LoadingDialog) Host.latestDialog();
        update.mMcbGetCode.resetButton();
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(update.mMcbGetCode.isEnabled());
        assertEquals("重新发送", Screens.text(update, R.id.mcb_get_code));
        // The request's loading dialog is gone, and so are its dots.
        assertFalse(loading.dotsHandler.hasMessages(4));

        // Asked twice before the answers came: the second count replaces the first.
        Host.tap(update.mMcbGetCode);
        // Tapping and then calling code() sends two requests before either answer arrives; the two
        // countdowns must not run side by side.
        code(update, "13800000001");
        Host.waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
        // With one count running, a second tick drops this value by exactly one; a second, still
        // running count would tick too and make it fall by two.
        int left = update.mMcbGetCode.countdownSeconds;
        // Halfway between the first and the second tick of one count.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(left - 1, update.mMcbGetCode.countdownSeconds);
    }

    @Test
    public void aPasswordAgainstTheRuleOrAWrongCodeChangesNothing() {
        Host.loginAs("13800000001");
        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        Screens.type(update, R.id.et_phone, "13800000001");
        String code = code(update, "13800000001");
        // Picks whichever of the two values differs from the real code, so the code typed is
        // always wrong.
        Screens.type(update, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        // Digits only and letters only break the password rule, unequal entries fail the match,
        // and a valid pair reaches the server only to be refused for the wrong code; each case
        // must show its own toast.
        String[][] passwords = {{"12345678", "12345678"}, {"abcdefgh", "abcdefgh"}, {"abc12345", "abc12346"}, {"new12345", "new12345"}};
        String[] toasts = {update.getString(R.string.tips_the_passwod_rule), update.getString(R.string.tips_the_passwod_rule),
                update.getString(R.string.tips_the_password_different), "验证码错误"};
        for (int i = 0; i < toasts.length; i++) {
            Screens.type(update, R.id.et_password_first, passwords[i][0]);
            Screens.type(update, R.id.et_password_second, passwords[i][1]);
            assertEquals(toasts[i], Screens.toastOf(() -> Screens.click(update, R.id.btn_submit)));
        }
        assertFalse(update.isFinishing());
        // No attempt may change the stored password, which stays the account's original one.
        assertEquals("abc12345", LoginAccountStore.getInstance(update).getLoginAccount().getPassword());
        Host.loginAs("13800000001");
    }

    @Test
    public void newPhoneIsStoredAndLogsIn() {
        Host.loginAs("13800000005");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Screens.click(setting, R.id.siv_account_setting);
        UpdatePhoneActivity update = Host.next(setting);
        Screens.type(update, R.id.et_new_phone, "13800000055");
        // The code is asked for the new phone, not the old one, and a correct one completes the
        // change with the success toast.
        Screens.type(update, R.id.et_code, code(update, "13800000055"));
        assertEquals("修改成功", Screens.toastOf(() -> Screens.click(update, R.id.btn_update_phone)));
        assertTrue(update.isFinishing());
        // The member's phone and the login name are both updated locally, and logging in with the
        // new phone returns the same user.
        assertEquals("13800000055", LoginAccountStore.getInstance(update).getMemberBean().getPhone());
        assertEquals("13800000055", LoginAccountStore.getInstance(update).getLoginAccount().getName());
        assertEquals("冯志远", Host.loginAs("13800000055").getUserName());
    }

    @Test
    public void keywordsAreTheTagsOnTheCompanyCard() {
        Host.loginAs("13800000001");
        MineFragment mine = Screens.mineTab();
        SettingKeywordsActivity keywords = Screens.openMenu(mine, "设定关键词");
        // The keywords field loads the company's tags joined with ASCII commas.
        Host.waitUntil(() -> Screens.text(keywords, R.id.et_keywords).equals("软件开发,SaaS,企业服务"));
        // The new text is typed with a full-width comma, and the card must still show it as two
        // separate tags, so both commas separate keywords.
        Screens.type(keywords, R.id.et_keywords, "软件开发，云服务");
        assertEquals("保存成功", Screens.toastOf(() -> Screens.click(keywords, R.id.btn_submit)));
        assertTrue(keywords.isFinishing());

        Host.tap(mine.mLlCompanyCard);
        MyCompanyCardActivity card = Host.next(mine.getActivity());
        Host.waitUntil(() -> Screens.tags(card).toString().equals("[软件开发, 云服务]"));
    }
}
