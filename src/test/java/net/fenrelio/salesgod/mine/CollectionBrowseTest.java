/*
 * Covers the collection list (menu 5) and the browse records (menu 4) against the test server. The
 * collection helper finds the SearchMyCollectionFragment held in R.id.container of either
 * MyCollectionActivity or SearchActivity and waits for a given row count, so the same check serves
 * both screens. Row actions are checked by the intent or dialog each one opens, and uncollecting
 * is confirmed against the server's own list. The browse test first creates views as one member,
 * then opens the records as another and checks the counts the server returns.
 */
package net.fenrelio.salesgod.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.Collections;
import java.util.HashMap;

import net.fenrelio.salesgod.Host;
import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.main.activity.SearchActivity;
import net.fenrelio.salesgod.mine.activity.MyCollectionActivity;
import net.fenrelio.salesgod.mine.activity.browse.BrowseDetailActivity;
import net.fenrelio.salesgod.mine.activity.browse.BrowseRecordActivity;
import net.fenrelio.salesgod.mine.activity.card.PersonalCardActivity;
import net.fenrelio.salesgod.mine.fragment.SearchMyCollectionFragment;
import net.fenrelio.salesgod.nearbycustomers.activity.CompanyDetailActivity;
import net.fenrelio.salesgod.nearbycustomers.activity.ErrorCorrectionActivity;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.widget.CallPhoneDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * My collection (menu 5): the row actions, search and uncollect; browse records (menu 4): who viewed the
 * company's card, counted from the views the server recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionBrowseTest {

    @BeforeClass
    public static void server() {
        // Collections, company details, browse records and the navigation count all come from this
        // server.
        Host.startServer();
    }

    @Before
    public void device() {
        // Runs before every test so each one starts from the same device state.
        Host.device();
    }

    /**
     * The adapter may still be null after the screen starts, so the wait checks for that before
     * counting rows; it returns the fragment for further checks.
     */
    static SearchMyCollectionFragment collection(FragmentActivity screen, int rows) {
        SearchMyCollectionFragment list = (SearchMyCollectionFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        Host.waitUntil(() -> list.adapter != null && list.adapter.getData().size() == rows);
        return list;
    }

    @Test
    public void collectionRowActionsSearchAndUncollect() {
        // Member 13800000001 has one collected company, c2.
        MyCollectionActivity screen = MineTab.start("13800000001", MyCollectionActivity.class);
        SearchMyCollectionFragment list = collection(screen, 1);
        View row = Host.row(list.mRecyclerView, 0);
        assertEquals("杭州晨光电子设备有限公司", ((TextView) row.findViewById(R.id.tv_company_name)).getText().toString());

        Host.tap(row);
        // Tapping the row opens the company detail with the id as an extra, while error correction
        // receives the whole CompanyBean.
        assertEquals("c2", Host.started(screen, CompanyDetailActivity.class).getStringExtra("companyId"));
        Host.tap(row.findViewById(R.id.ll_error_correction));
        assertEquals("c2", ((CompanyBean) Host.started(screen, ErrorCorrectionActivity.class).getSerializableExtra("companyBean")).getId());

        Host.tap(row.findViewById(R.id.ll_scanner));
        Dialog qr = Host.latestDialog();
        assertEquals("杭州晨光电子设备有限公司", ((TextView) qr.findViewById(R.id.tv_company_name)).getText().toString());
        // The QR dialog shows the company name and a generated bitmap; the close icon dismisses
        // it.
        assertNotNull(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_company_qr_code)).getDrawable()).getBitmap());
        Host.tap(qr.findViewById(R.id.iv_close));
        assertFalse(qr.isShowing());

        Host.tap(row.findViewById(R.id.ll_call_phone));
        Host.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("callPhoneDialog") != null);
        CallPhoneDialog call = (CallPhoneDialog) screen.getSupportFragmentManager().findFragmentByTag("callPhoneDialog");
        // The call dialog is tagged with the COLLECT origin; it is dismissed so it doesn't stay
        // open during the following taps.
        assertEquals(CallPhoneDialog.CallDataOrigin.COLLECT, call.callDataOrigin);
        call.dismiss();

        // Navigation needs a map app; the server counts it for the company.
        Host.tap(row.findViewById(R.id.ll_de_navication));
        // Without the map package installed, the tap only shows the toast.
        Host.waitUntil(() -> "请先安装百度地图".equals(ShadowToast.getTextOfLatestToast()));
        PackageInfo map = new PackageInfo();
        map.packageName = "com.baidu.BaiduMap";
        // Installing a package with that name through the shadow package manager lets the second
        // tap open the navigation dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(map);
        Host.tap(row.findViewById(R.id.ll_de_navication));
        Host.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("thirdPartyMapNavigationDialog") != null);

        // Search through SearchActivity (MY_COLLECTION).
        Host.tap(screen.titleBar.rightImage);
        // The title bar's right icon opens SearchActivity, which shows the same collection list,
        // with the one row to begin with.
        SearchActivity search = Host.next(screen);
        SearchMyCollectionFragment found = collection(search, 1);
        ((EditText) search.findViewById(R.id.et_search)).setText("远帆");
        Host.tap(search.findViewById(R.id.tv_search));
        // A keyword matching no collected company empties the search list.
        Host.waitUntil(() -> found.adapter.getData().isEmpty());
        // The keyword reaches the list behind too; clearing it brings the row back to both.
        ((EditText) search.findViewById(R.id.et_search)).setText("");
        // Clearing the keyword restores the row in both the search list and the list in
        // MyCollectionActivity behind it.
        Host.waitUntil(() -> found.adapter.getData().size() == 1 && list.adapter.getData().size() == 1);

        Host.tap(Host.row(list.mRecyclerView, 0).findViewById(R.id.ll_collect));
        Host.waitUntil(() -> list.adapter.getData().isEmpty());
        // Uncollecting empties the screen's list, and the server's collection query for the member
        // now reports a total of 0 rows.
        assertEquals(0, Host.post("/member/mark/company/select", new HashMap<>(), Object.class).getPages().getTotalRow());
    }

    @Test
    public void twoRowsUncollectedAtOnceAreBothRemoved() {
        Host.loginAs("13800000004");
        for (String company : new String[]{"c1", "c3"}) {
            // Member 13800000004 collects c1 and c3 through the API before the screen opens.
            Host.post("/member/mark/company/save", Collections.singletonMap("companyId", company), Object.class);
        }
        SearchMyCollectionFragment list = collection(MineTab.start("13800000004", MyCollectionActivity.class), 2);
        View first = Host.row(list.mRecyclerView, 0).findViewById(R.id.ll_collect);
        View second = Host.row(list.mRecyclerView, 1).findViewById(R.id.ll_collect);
        // Both rows are clicked with no wait in between, so the second request starts while the
        // first is still pending; both rows must still go.
        first.performClick();
        second.performClick();
        Host.waitUntil(() -> list.adapter.getData().isEmpty());
    }

    @Test
    public void whoViewedTheCompanyCard() {
        // Another member opens the company's detail and one of its products.
        Host.loginAs("13800000002");
        CompanyDetailActivity detail = Robolectric.buildActivity(CompanyDetailActivity.class,
                new Intent().putExtra("companyId", "c1")).setup().get();
        Host.waitUntil(() -> detail.productAdapter.getData().size() == 3);
        Host.tap(Host.row(detail.mRecyclerview, 0));

        BrowseRecordActivity browse = MineTab.menu(MineTab.open("13800000001"), 4);
        // The total of 6 is the sum of the three counts checked below: card 3, product 2,
        // navigation 1.
        Host.waitUntil(() -> browse.adapter.getData().size() == 2 && browse.mTvTotal.getText().toString().equals("总浏览量：6"));
        assertEquals("名片：3", browse.mTvCompanyCard.getText().toString());
        assertEquals("产品：2", browse.mTvCompanyProduct.getText().toString());
        assertEquals("导航：1", browse.mTvNavigation.getText().toString());
        View row = Host.row(browse.mRecyclerView, 0);
        assertEquals("王晓敏", ((TextView) row.findViewById(R.id.tv_target_name)).getText().toString());
        // The newest view was just made, so its date is today in the device's default time zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                ((TextView) row.findViewById(R.id.tv_max_time)).getText().toString());

        Host.tap(row.findViewById(R.id.ll_card));
        // The card link opens the viewer's personal card by member id m2.
        assertEquals("m2", Host.started(browse, PersonalCardActivity.class).getStringExtra("memberId"));
        Host.tap(row);
        BrowseDetailActivity views = Host.next(browse);
        // The viewer's detail lists four views, with the product view shown above the card view.
        Host.waitUntil(() -> views.adapter.getData().size() == 4);
        assertEquals("王晓敏", views.titleBar.leftText.getText().toString());
        assertEquals("浏览了公司产品", ((TextView) Host.row(views.mRecyclerView, 0).findViewById(R.id.tv_browse_type)).getText().toString());
        assertEquals("浏览了公司名片", ((TextView) Host.row(views.mRecyclerView, 1).findViewById(R.id.tv_browse_type)).getText().toString());
    }
}
