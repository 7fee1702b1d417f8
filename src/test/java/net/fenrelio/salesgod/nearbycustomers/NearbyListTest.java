/*
 * Drives the first tab of MainActivity under Robolectric against a test server. It covers the
 * notice marquee, the nearby and collected company pages, how they depend on a device location,
 * and the search screen. The server starts once for the class. Each test prepares the device and
 * logs in by phone number before opening MainActivity, so every expected name and count is that
 * account's server data. The test reads views and fragment fields directly and uses Host.waitUntil
 * to wait for loads before asserting on adapter data, visibility, toasts or the next started
 * intent.
 */
package net.fenrelio.salesgod.nearbycustomers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import net.fenrelio.salesgod.Host;
import net.fenrelio.salesgod.common.base.App;
import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.main.activity.MainActivity;
import net.fenrelio.salesgod.main.activity.SearchActivity;
import net.fenrelio.salesgod.main.fragment.NearbyCustomersFragment;
import net.fenrelio.salesgod.mine.activity.message.MessageActivity;
import net.fenrelio.salesgod.nearbycustomers.fragment.CompanyFragment;
import net.fenrelio.salesgod.nearbycustomers.fragment.SearchCompanyFragment;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The first tab: notices, the two company pages, the location they wait for, and the search.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NearbyListTest {

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /**
     * Runs before every test, ahead of the login that each test does itself.
     */
    @Before
    public void setUp() throws Exception {
        Host.device();
    }

    @Test
    public void noticesScrollOpenMessagesAndClose() {
        Host.loginAs("13800000001");
        MainActivity main = Nearby.main();
        NearbyCustomersFragment tab = Nearby.tab(main);
        // The marquee fills in later, so the test waits for exactly three children before reading
        // their texts; reading at once could see an empty view.
        Host.waitUntil(() -> tab.mMarqueeView.getChildCount() == 3);
        assertEquals(Arrays.asList("12月20日凌晨2点至4点系统升级，期间暂停外呼服务", "拜访记录现已支持按关键字搜索", "企业VIP年卡限时优惠，欢迎升级"),
                Nearby.texts(tab.mMarqueeView));
        assertEquals(View.VISIBLE, tab.mLlNotice.getVisibility());

        // Tapping the second notice (index 1) must open MessageActivity. getNextStartedActivity
        // consumes that recorded intent.
        tab.mMarqueeView.getChildAt(1).performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Closing must hide the whole notice bar with GONE, not just its text.
        tab.getView().findViewById(R.id.iv_close_notice).performClick();
        assertEquals(View.GONE, tab.mLlNotice.getVisibility());
    }

    @Test
    public void nearbyNearestFirstThenCollectedTab() {
        Host.loginAs("13800000001");
        MainActivity main = Nearby.main();
        NearbyCustomersFragment tab = Nearby.tab(main);
        assertEquals("附近客户", tab.mSlidingTabLayout.getTitleView(0).getText().toString());
        assertEquals("我的收藏", tab.mSlidingTabLayout.getTitleView(1).getText().toString());

        // The nearby page is the CompanyFragment whose collected flag is 0. The eight names are
        // compared in order, so any change in sorting fails here.
        CompanyFragment nearby = Nearby.loaded(main);
        assertEquals(0, nearby.collected);
        assertEquals(Arrays.asList("杭州青禾网络科技有限公司", "浙江远帆物流有限公司", "杭州晨光电子设备有限公司", "杭州云栖广告传媒有限公司",
                "杭州星河电子商务有限公司", "杭州百味食品贸易有限公司", "杭州绿源纺织有限公司", "杭州精工机械制造有限公司"),
                Nearby.names(nearby.adapter.getData()));
        // Row 0 must show the first company of the data list, with its labels compared in their
        // shown order.
        View first = Host.row(nearby.mRecyclerView, 0);
        assertEquals("杭州青禾网络科技有限公司", ((TextView) first.findViewById(R.id.tv_company_name)).getText().toString());
        assertEquals(Arrays.asList("软件开发", "SaaS", "企业服务"), Nearby.texts(first.findViewById(R.id.tfl_company_labels)));

        // The collected page uses the same CompanyFragment class with collected set to 1. Its data
        // arrives only after the switch, hence the wait.
        tab.mSlidingTabLayout.setCurrentTab(1);
        CompanyFragment collected = Nearby.page(main, 1);
        Host.waitUntil(() -> !collected.adapter.getData().isEmpty());
        assertEquals(1, collected.collected);
        assertEquals(Arrays.asList("杭州晨光电子设备有限公司"), Nearby.names(collected.adapter.getData()));
    }

    @Test
    public void listWaitsForTheLocation() {
        Host.loginAs("13800000001");
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Clearing the last known GPS fix makes the app start with no location. Idling the main
        // looper runs all pending tasks, so an empty list afterwards means the page waited rather
        // than being slow.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        MainActivity main = Nearby.main();
        CompanyFragment nearby = Nearby.page(main, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(nearby.adapter.getData().isEmpty());

        // A 300-pixel pull-to-refresh with no fix must give this toast instead of a load.
        Host.drag(nearby.mSmartRefreshLayout, 300);
        assertEquals("未获取到定位信息，请先退出，再重新打开应用", ShadowToast.getTextOfLatestToast());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(120.1706);
        here.setLatitude(30.2721);
        here.setTime(System.currentTimeMillis());
        // The simulated fix at 120.1706, 30.2721 reaches the location listeners, and the list then
        // loads. Its first company differs from the first one in
        // nearbyNearestFirstThenCollectedTab, which shows the order depends on the position.
        shadowOf(manager).simulateLocation(here);
        Host.waitUntil(() -> !nearby.adapter.getData().isEmpty());
        assertEquals("杭州精工机械制造有限公司", nearby.adapter.getData().get(0).getName());
    }

    @Test
    public void nothingFarAwayIsNearby() {
        Host.loginAs("13800000001");
        // The server holds no nearby company for this point, as the empty list asserted below
        // shows.
        Location urumqi = new Location(LocationManager.GPS_PROVIDER);
        urumqi.setLongitude(87.6168);
        urumqi.setLatitude(43.8256);
        urumqi.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(urumqi);
        CompanyFragment nearby = Nearby.page(Nearby.main(), 0);
        // The fix is first confirmed to have reached App.location (longitude within 1e-6), so the
        // refresh below runs with this distant point.
        Host.waitUntil(() -> App.location != null);
        assertEquals(87.6168, App.location.getLongitude(), 1e-6);
        Host.drag(nearby.mSmartRefreshLayout, 300);
        // The test waits for the refresh to end before asserting. With no data, row 0 is the
        // "暂无数据" empty-state TextView, not a company row.
        Host.waitUntil(() -> !nearby.mSmartRefreshLayout.mRefreshing);
        assertTrue(nearby.adapter.getData().isEmpty());
        assertEquals("暂无数据", ((TextView) Host.row(nearby.mRecyclerView, 0)).getText().toString());
    }

    @Test
    public void emptyCollectedPage() {
        // This account is expected to have no collected companies.
        Host.loginAs("13800000004");
        MainActivity main = Nearby.main();
        // The nearby page must finish first, so that the dialog taken after the tab switch is the
        // collected page's loading dialog.
        Nearby.loaded(main);
        Nearby.tab(main).mSlidingTabLayout.setCurrentTab(1);
        CompanyFragment collected = Nearby.page(main, 1);
        // The dialog must be captured while it is showing; waiting for it to close marks the end
        // of the collected load.
        Dialog loading = Host.latestDialog();
        Host.waitUntil(() -> !loading.isShowing());
        assertEquals(1, collected.collected);
        assertTrue(collected.adapter.getData().isEmpty());
        assertEquals("暂无数据", ((TextView) Host.row(collected.mRecyclerView, 0)).getText().toString());
    }

    @Test
    public void searchNarrowsTheList() {
        Host.loginAs("13800000001");
        MainActivity main = Nearby.main();
        Nearby.loaded(main);
        Nearby.tab(main).mEtSearch.performClick();
        // peek leaves the intent in place, so Host.next can still build the SearchActivity from
        // it.
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals(SearchActivity.SearchType.HOME, intent.getSerializableExtra("SearchType"));
        SearchActivity search = Host.next(main);
        SearchCompanyFragment results = (SearchCompanyFragment) search.getSupportFragmentManager().findFragmentById(R.id.container);
        // With no keyword, the search shows all eight companies, the same count as the nearby
        // list.
        Host.waitUntil(() -> results.adapter.getData().size() == 8);

        EditText box = search.findViewById(R.id.et_search);
        box.setText("物流");
        // IME_ACTION_SEARCH stands in for the keyboard's search key. "物流" matches only one of the
        // eight names.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.waitUntil(() -> results.adapter.getData().size() == 1);
        assertEquals("浙江远帆物流有限公司", results.adapter.getData().get(0).getName());
    }
}
