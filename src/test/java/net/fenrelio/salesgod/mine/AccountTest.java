/*
 * Works the account screens reached from the Mine tab against the test server: balance and the two
 * histories with their month filter, paging of recharges after a failed load, a recharge with a
 * custom amount paid by Alipay, and a member upgrade with a referrer paid by WeChat. Each test
 * signs in as its own member number, and each one starts from that member's balance and records.
 * Payments never leave the device: PayManager.setResultForTest(true) fakes the pay app's answer,
 * and a LiveEventBus observer on the pay channel marks the member's last order paid on the server.
 * That observer is removed in finally so later tests don't get it.
 */
package net.fenrelio.salesgod.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.HashMap;
import java.util.Map;

import net.fenrelio.salesgod.Host;
import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.main.activity.MainActivity;
import net.fenrelio.salesgod.main.fragment.MineFragment;
import net.fenrelio.salesgod.mine.activity.MemberUpgradeActivity;
import net.fenrelio.salesgod.mine.activity.account.MyAccountActivity;
import net.fenrelio.salesgod.mine.activity.account.RechargeActivity;
import net.fenrelio.salesgod.mine.fragment.ConsumeFragment;
import net.fenrelio.salesgod.mine.fragment.RechargeFragment;
import net.fenrelio.salesgod.widget.PayDialog;
import net.fenrelio.salesgod.wxapi.WeiXinHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.PayManager;

/**
 * My account (menu 2): balance, tip, the two histories and their month filter; recharge through PayDialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void server() {
        // The balance, history, order and referrer answers all come from this server.
        Host.startServer();
    }

    @Before
    public void device() {
        // Runs before every test so each one starts from the same device state.
        Host.device();
    }

    @Test
    public void balanceHistoriesAndMonthFilter() {
        // Menu 2 of the Mine tab opens MyAccountActivity for member 13800000001.
        MyAccountActivity account = MineTab.menu(MineTab.open("13800000001"), 2);
        // The balance arrives asynchronously, so the test waits for any text before checking the
        // exact 200.00.
        Host.waitUntil(() -> !account.mTvBalance.getText().toString().isEmpty());
        assertEquals("200.00", account.mTvBalance.getText().toString());
        assertEquals(View.VISIBLE, account.mLlNotice.getVisibility());
        assertEquals("拨打电话按分钟计费，余额不足时请及时充值", ((TextView) account.mMarqueeView.getChildAt(0)).getText().toString());
        assertEquals("消费记录", account.mSlidingTabLayout.getTitleView(0).getText().toString());
        assertEquals("充值记录", account.mSlidingTabLayout.getTitleView(1).getText().toString());
        // The two histories sit in account.fragments in tab order: consumptions at index 0,
        // recharges at index 1.
        ConsumeFragment consume = (ConsumeFragment) account.fragments.get(0);
        RechargeFragment recharge = (RechargeFragment) account.fragments.get(1);
        Host.waitUntil(() -> consume.adapter.getData().size() == 3);
        assertEquals("与王晓敏通话5分30秒", Host.text(Host.row(consume.mRecyclerView, 0), R.id.tv_consume_explain));
        assertEquals("1.20", Host.text(Host.row(consume.mRecyclerView, 0), R.id.tv_price));
        // The tap goes to the parent of the tab's title view, the tab itself, which switches the
        // pager to the recharge history.
        Host.tap((View) account.mSlidingTabLayout.getTitleView(1).getParent());
        Host.waitUntil(() -> recharge.adapter.getData().size() == 2);
        assertEquals("+100.00", Host.text(Host.row(recharge.mRecyclerView, 0), R.id.tv_price));

        // November 2026 through the month picker: both lists reload with that range.
        Host.tap(account.findViewById(R.id.iv_screen));
        // Picking November 2026 and pressing finish narrows both lists: consumptions from 3 rows
        // to 2 and recharges from 2 to 1, the remaining recharge being dated 2026-11-02.
        account.timePicker.yearPicker.setValue(2026);
        account.timePicker.monthPicker.setValue(11);
        Dialog picker = account.timePicker.dialog;
        Host.tap(picker.findViewById(R.id.tv_finish));
        Host.waitUntil(() -> consume.adapter.getData().size() == 2 && recharge.adapter.getData().size() == 1);
        assertEquals("2026-11-02 15:00:00", recharge.adapter.getData().get(0).getCreateTime());
        assertFalse(picker.isShowing());

        // Reset clears the range.
        Host.tap(account.findViewById(R.id.iv_screen));
        // Reset restores the unfiltered counts, 3 and 2, and leaves no selected date.
        Host.tap(account.timePicker.dialog.findViewById(R.id.tv_reset));
        Host.waitUntil(() -> consume.adapter.getData().size() == 3 && recharge.adapter.getData().size() == 2);
        assertNull(account.selectedDate);
    }

    @Test
    public void aFailedLoadMoreOfTheRechargesIsAskedAgain() {
        Host.loginAs("13800000003");
        // Eleven recharge orders are created through the API and each marked paid, one more than
        // the first page of ten, so exactly one row is left for the load-more.
        for (int i = 0; i < 11; i++) {
            Map<String, Object> order = new HashMap<>();
            order.put("orderType", 2);
            order.put("payType", 1);
            // payType 1 is the same value the Alipay recharge below records on its order.
            order.put("payPrice", "100");
            Host.server.markPaid(Host.post("/order/save", order, String.class).getData());
        }
        MyAccountActivity account = MineTab.start("13800000003", MyAccountActivity.class);
        RechargeFragment recharge = (RechargeFragment) account.fragments.get(1);
        Host.tap((View) account.mSlidingTabLayout.getTitleView(1).getParent());
        // The first page holds 10 of the 11 paid orders; loadMoreAfterFailure is then given the
        // recharge history path and the full count of 11.
        Host.waitUntil(() -> recharge.adapter.getData().size() == 10);
        Host.loadMoreAfterFailure(recharge.mSmartRefreshLayout, "/order/history/recharge", 11);
    }

    /**
     * Taps recharge and returns the PayDialog found by its tag; null means the amount was refused
     * and no dialog was opened.
     */
    static PayDialog payDialog(RechargeActivity recharge) {
        Host.tap(recharge.findViewById(R.id.btn_recharge));
        return (PayDialog) recharge.getSupportFragmentManager().findFragmentByTag("payDialog");
    }

    @Test
    public void customAmountChecksThenPaidByAlipay() {
        MyAccountActivity account = MineTab.start("13800000002", MyAccountActivity.class);
        Host.waitUntil(() -> !account.mTvBalance.getText().toString().isEmpty());
        // The payment notice reaches the server as the pay app answers, before the screens reload.
        Observer<Integer> notice = code -> Host.server.markPaid(Host.server.lastOrder("13800000002").get("id").getAsString());
        LiveEventBus.get("aliPay", Integer.class).observeForever(notice);
        try {
            Host.tap(account.findViewById(R.id.btn_recharge));
            Host.waitUntil(() -> shadowOf(account).peekNextStartedActivity() != null);
            RechargeActivity recharge = Host.next(account);
            // The member and the balance arrive as two answers, in either order.
            Host.waitUntil(() -> !recharge.mTvBalance.getText().toString().isEmpty()
                    && !recharge.mTvMemberName.getText().toString().isEmpty());
            assertEquals("王晓敏", recharge.mTvMemberName.getText().toString());
            // Member 13800000002 starts with a balance of 50.00.
            assertEquals("50.00", recharge.mTvBalance.getText().toString());

            EditText custom = recharge.findViewById(R.id.et_recharge_custom);
            Host.tap(custom);
            // Each refused amount leaves no pay dialog and shows its toast: empty input, 99 (below
            // 100) and 1001 (above 1000).
            String[][] refused = {{"", "请填写充值金额"}, {"99", "充值金额必须大于100元"}, {"1001", "充值金额不能大于1000元"}};
            for (String[] amount : refused) {
                custom.setText(amount[0]);
                assertNull(payDialog(recharge));
                assertEquals(amount[1], ShadowToast.getTextOfLatestToast());
            }
            custom.setText("500");
            PayDialog pay = payDialog(recharge);
            assertEquals("500", pay.mTvPrice.getText().toString());
            Host.tap(pay.getView().findViewById(R.id.rb_pay_alipay));
            PayManager.setResultForTest(true);
            Host.tap(pay.getView().findViewById(R.id.tv_pay));
            // 50.00 plus the 500 paid gives 550.00, and both the recharge screen and the account
            // screen behind it must show it.
            Host.waitUntil(() -> recharge.mTvBalance.getText().toString().equals("550.00")
                    && account.mTvBalance.getText().toString().equals("550.00"));
            // The server's last order for the member records the Alipay pay type and was marked
            // paid by the observer.
            JsonObject order = Host.server.lastOrder("13800000002");
            assertEquals(1, order.get("payType").getAsInt());
            assertTrue(order.get("paid").getAsBoolean());
        } finally {
            LiveEventBus.get("aliPay", Integer.class).removeObserver(notice);
        }
    }

    @Test
    public void memberUpgradeWithReferrerPaidByWechat() {
        MainActivity main = MineTab.open("13800000004");
        // The Mine tab is fragments index 2 of MainActivity; member 13800000004 starts as an
        // ordinary member.
        MineFragment mine = (MineFragment) main.fragments.get(2);
        assertEquals("普通会员", mine.mTvMemberVip.getText().toString());
        Observer<WeiXinHelper> notice = result -> Host.server.markPaid(Host.server.lastOrder("13800000004").get("id").getAsString());
        LiveEventBus.get("wechatPay", WeiXinHelper.class).observeForever(notice);
        try {
            // Menu 6 opens the upgrade screen; the WeChat observer is registered first so it is in
            // place before any payment.
            MemberUpgradeActivity upgrade = MineTab.menu(main, 6);
            // A person is offered the personal packages only.
            Host.waitUntil(() -> upgrade.adapter.getData().size() == 2);
            View first = Host.row(upgrade.mRecyclerView, 0);
            assertEquals("298", Host.text(first, R.id.tv_vip_price));
            assertEquals("个人VIP年卡", Host.text(first, R.id.tv_vip_name));
            // The second package carries the recommend mark.
            assertEquals(View.VISIBLE, Host.row(upgrade.mRecyclerView, 1).findViewById(R.id.iv_recommend).getVisibility());
            Host.tap(upgrade.findViewById(R.id.btn_upgrade));
            // Upgrading with no package selected only shows the toast asking for one.
            assertEquals("请选择VIP套餐", ShadowToast.getTextOfLatestToast());
            Host.tap(first);
            assertTrue(Host.row(upgrade.mRecyclerView, 0).findViewById(R.id.rootView).isSelected());
            Host.tap(upgrade.findViewById(R.id.btn_upgrade));
            PayDialog pay = (PayDialog) upgrade.getSupportFragmentManager().findFragmentByTag("payDialog");
            assertEquals("298", pay.mTvPrice.getText().toString());
            // The pay dialog shows the chosen package's price of 298 and a referrer field.
            assertEquals(View.VISIBLE, pay.mClReferrer.getVisibility());

            // A referrer must be a phone number the server knows.
            String[][] refused = {{"12345", "请输入正确的手机号"}, {"13800009999", "推荐人不存在"}};
            // A malformed number is refused by the app and an unknown one by the server; in both
            // cases the dialog stays added.
            for (String[] referrer : refused) {
                pay.mEtReferrerPhone.setText(referrer[0]);
                Host.tap(pay.getView().findViewById(R.id.tv_pay));
                Host.waitUntil(() -> referrer[1].equals(ShadowToast.getTextOfLatestToast()));
                assertTrue(pay.isAdded());
            }
            // No order exists yet, so the referrer is checked before any order is created.
            assertNull(Host.server.lastOrder("13800000004"));
            pay.mEtReferrerPhone.setText("13800000001");
            PayManager.setResultForTest(true);
            Host.tap(pay.getView().findViewById(R.id.tv_pay));
            // Success dismisses the dialog and the Mine tab's label changes to the VIP name, which
            // needs the observer's mark-paid to have happened.
            Host.waitUntil(() -> !pay.isAdded() && "个人VIP".equals(mine.mTvMemberVip.getText().toString()));
            JsonObject order = Host.server.lastOrder("13800000004");
            // The order keeps package v1 and the referrer's phone.
            assertEquals("v1", order.get("vipId").getAsString());
            assertEquals("13800000001", order.get("referrer").getAsString());
            assertEquals(View.VISIBLE, mine.mTvVipExpireTime.getVisibility());
        } finally {
            LiveEventBus.get("wechatPay", WeiXinHelper.class).removeObserver(notice);
        }
    }
}
