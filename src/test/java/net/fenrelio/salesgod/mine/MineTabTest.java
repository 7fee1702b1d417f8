/*
 * Robolectric tests of the Mine tab. Each test logs in as a seeded member, opens the tab through
 * Screens.mineTab, and checks which card rows show, their VIP texts, the menu labels, and the
 * activity that each menu item or card starts. Host.startServer runs once for the class and
 * Host.device runs before every test. Login must come before the tab is opened, because what the
 * tab shows depends on the member who is logged in. The last two tests cover reloads: one through
 * a single empty answer from Screens.answerOnce, and one through server-side title updates
 * followed by a pull or a LiveEventBus post.
 */
package net.fenrelio.salesgod.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenrelio.salesgod.Host;
import net.fenrelio.salesgod.main.fragment.MineFragment;
import net.fenrelio.salesgod.mine.activity.boundsaleperson.BoundSalesPersonActivity;
import net.fenrelio.salesgod.mine.activity.card.CompanyCardActivity;
import net.fenrelio.salesgod.mine.activity.card.MyCompanyCardActivity;
import net.fenrelio.salesgod.mine.activity.card.PersonalCardActivity;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.bean.MineDataBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Mine tab: the member's cards with the VIP label and expiry, the menu by member type and
 * authority, the screens its items open, and the reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @BeforeClass
    public static void server() {
        // Runs once, before any test of the class, so every test here uses the server it starts.
        Host.startServer();
    }

    @Before
    public void device() {
        Host.device();
    }

    /**
     * Reads names from the adapter's data in adapter order, so the result shows what the menu was
     * built from; its toString gives the bracketed, comma-separated form the assertions compare.
     */
    private static List<String> labels(MineFragment mine) {
        List<String> labels = new ArrayList<>();
        for (MineDataBean item : mine.menuAdapter.getData()) {
            labels.add(item.getName());
        }
        return labels;
    }

    /** Clicks each menu item and names the screen it asks for. */
    private static List<String> screens(MineFragment mine) {
        List<String> screens = new ArrayList<>();
        // Clicks every item once; getNextStartedActivity takes the intent off the shadow's queue,
        // so each click's intent is read before the next click; an item that starts nothing would
        // give a null intent and fail on getComponent.
        for (int i = 0; i < mine.menuAdapter.getItemCount(); i++) {
            Host.row(mine.mRecyclerview, i).performClick();
            Intent intent = shadowOf(mine.getActivity()).getNextStartedActivity();
            // The regex drops everything up to the last dot, so a short name such as
            // ".mine.activity.setting.SettingActivity" becomes "SettingActivity".
            screens.add(intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        return screens;
    }

    @Test
    public void companyMemberSeesTheCompanyCardAndTwelveItems() {
        // Account 0001 is a company member, so the personal card row is GONE, the company row is
        // VISIBLE, and the menu has twelve entries beginning with bound sales persons.
        Host.loginAs("13800000001");
        MineFragment mine = Screens.mineTab();
        assertEquals(View.GONE, mine.mLlPersonCard.getVisibility());
        assertEquals(View.VISIBLE, mine.mLlCompanyCard.getVisibility());
        assertEquals("杭州青禾网络科技有限公司", mine.mTvCompanyName.getText().toString());
        assertEquals("企业VIP", mine.mTvCompanyVip.getText().toString());
        assertEquals("到期时间：2027-12-31 23:59:59", mine.mTvCompanyVipExpireTime.getText().toString());
        // Labels and screens are compared as whole strings, so count and order are both checked,
        // and index i of one list pairs with index i of the other.
        assertEquals("[绑定销售人员, 拜访记录, 我的账户, 设定关键词, 浏览记录, 我的收藏, 企业升级, 纠错记录, 我的消息, 使用帮助, 帐号设置, 意见反馈]",
                labels(mine).toString());
        assertEquals("[BoundSalesPersonActivity, CompanyVisitRecordActivity, MyAccountActivity, SettingKeywordsActivity, "
                + "BrowseRecordActivity, MyCollectionActivity, MemberUpgradeActivity, ErrorCorrectionRecordActivity, "
                + "MessageActivity, AgentWebActivity, SettingActivity, FeedbackActivity]", screens(mine).toString());

        // On one's own company the card opens MyCompanyCardActivity and passes the CompanyBean as
        // a Serializable extra under "companyBean"; its id must be "c1".
        Host.tap(mine.mLlCompanyCard);
        Intent card = shadowOf(mine.getActivity()).getNextStartedActivity();
        assertEquals(MyCompanyCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("c1", ((CompanyBean) card.getSerializableExtra("companyBean")).getId());
    }

    @Test
    public void personSeesThePersonalCardAndNineItems() {
        // A personal member gets nine items: no bound sales persons, keywords or browse records,
        // and its visit record opens VisitRecordActivity instead of the company screen.
        Host.loginAs("13800000002");
        MineFragment mine = Screens.mineTab();
        assertEquals(View.VISIBLE, mine.mLlPersonCard.getVisibility());
        assertEquals(View.GONE, mine.mLlCompanyCard.getVisibility());
        assertEquals("王晓敏", mine.mTvMemberName.getText().toString());
        assertEquals("销售经理", mine.mTvMemberPost.getText().toString());
        assertEquals("个人VIP", mine.mTvMemberVip.getText().toString());
        assertEquals("到期时间：2027-06-30 23:59:59", mine.mTvVipExpireTime.getText().toString());
        assertEquals("[拜访记录, 我的账户, 我的收藏, 会员升级, 纠错记录, 我的消息, 使用帮助, 帐号设置, 意见反馈]", labels(mine).toString());
        assertEquals("[VisitRecordActivity, MyAccountActivity, MyCollectionActivity, MemberUpgradeActivity, "
                + "ErrorCorrectionRecordActivity, MessageActivity, AgentWebActivity, SettingActivity, FeedbackActivity]",
                screens(mine).toString());

        Host.tap(mine.mLlPersonCard);
        Intent card = shadowOf(mine.getActivity()).getNextStartedActivity();
        assertEquals(PersonalCardActivity.class.getName(), card.getComponent().getClassName());
    }

    @Test
    public void salesPersonSeesBothCardsAndTheItemsOfTheAuthority() {
        // A sales person sees both card rows, but the personal VIP label and expiry are GONE,
        // while the company VIP label is filled.
        Host.loginAs("13800000003");
        MineFragment mine = Screens.mineTab();
        assertEquals(View.VISIBLE, mine.mLlPersonCard.getVisibility());
        assertEquals(View.VISIBLE, mine.mLlCompanyCard.getVisibility());
        assertEquals("李志强", mine.mTvMemberName.getText().toString());
        assertEquals(View.GONE, mine.mTvMemberVip.getVisibility());
        assertEquals(View.GONE, mine.mTvVipExpireTime.getVisibility());
        assertEquals("企业VIP", mine.mTvCompanyVip.getText().toString());
        // This eleven-item menu is the one this account's authority allows; it differs from the
        // company member's menu only in the missing first item and the upgrade label.
        assertEquals("[拜访记录, 我的账户, 设定关键词, 浏览记录, 我的收藏, 会员升级, 纠错记录, 我的消息, 使用帮助, 帐号设置, 意见反馈]",
                labels(mine).toString());
        // Only the first screen is checked: a sales person's visit record opens the company
        // version.
        assertEquals("CompanyVisitRecordActivity", screens(mine).get(0));

        Host.tap(mine.mLlCompanyCard);
        Intent card = shadowOf(mine.getActivity()).getNextStartedActivity();
        // A sales person's company card opens CompanyCardActivity, not the one for the member's
        // own company.
        assertEquals(CompanyCardActivity.class.getName(), card.getComponent().getClassName());
    }

    @Test
    public void aRefreshWithoutDataKeepsTheMenuAndCardWorking() {
        Host.loginAs("13800000001");
        MineFragment mine = Screens.mineTab();
        // The next /member/detail answer is code 200 with no data, so the pull below succeeds
        // without a member; menu item 0 and the company card must still start their screens
        // afterwards.
        Screens.answerOnce("/member/detail", "{\"code\":200,\"msg\":\"\"}");
        Host.drag(mine.mSmartRefreshLayout, 300);
        // Waiting until mRefreshing is false ensures the empty answer has been handled before the
        // menu is used.
        Host.waitUntil(() -> !mine.mSmartRefreshLayout.mRefreshing);
        Host.menu(mine, 0);
        Host.started(mine.getActivity(), BoundSalesPersonActivity.class);
        Host.tap(mine.mLlCompanyCard);
        Host.started(mine.getActivity(), MyCompanyCardActivity.class);
    }

    @Test
    public void reloadsOnPullAndOnTheRefreshEvents() {
        Host.loginAs("13800000004");
        MineFragment mine = Screens.mineTab();
        assertEquals("赵磊", mine.mTvMemberName.getText().toString());
        assertEquals("普通会员", mine.mTvMemberVip.getText().toString());

        // One map is reused; each step changes only the title on the server, and a different
        // trigger must bring the new title into the already open tab.
        Map<String, Object> change = new HashMap<>();
        change.put("title", "区域经理");
        Host.post("/account/update", change, Object.class);
        // A 300 drag on the refresh layout starts a pull reload.
        Host.drag(mine.mSmartRefreshLayout, 300);
        Host.waitUntil(() -> mine.mTvMemberPost.getText().toString().equals("区域经理"));

        change.put("title", "大区经理");
        Host.post("/account/update", change, Object.class);
        // Without a pull, posting on "refreshMemberInfo" must reload the member.
        LiveEventBus.get("refreshMemberInfo").post("refreshMemberInfo");
        Host.waitUntil(() -> mine.mTvMemberPost.getText().toString().equals("大区经理"));

        // An empty title must hide the post view rather than show blank text, and here the
        // "refreshCompanyCard" event is what brings that change into the tab.
        change.put("title", "");
        Host.post("/account/update", change, Object.class);
        LiveEventBus.get("refreshCompanyCard").post("refreshCompanyCard");
        Host.waitUntil(() -> mine.mTvMemberPost.getVisibility() == View.GONE);
    }
}
