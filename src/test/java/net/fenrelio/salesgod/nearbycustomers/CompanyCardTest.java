/*
 * Tests each action on a card of the nearby company list in MainActivity's first tab. Nearby is
 * used to reach the loaded list, and Host to tap, wait and query the test server. A collect is
 * checked in three places: the card's flag and icon, the tab's collected page and the contacts
 * tab's company list, which must be loaded beforehand. Other tests open the QR dialog and decode
 * its bitmap, find the call, map and visit dialogs by fragment tag, and open the picture viewer
 * for a product. A member without VIP is refused the three gated actions with the same toast.
 * Native graphics mode gives the QR image real pixels for Host.qr to read.
 */
package net.fenrelio.salesgod.nearbycustomers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bridenix.androidlibrary.ui.activity.TaskBigImgActivity;
import net.fenrelio.salesgod.Host;
import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.contacts.fragment.CompanyContactsFragment;
import net.fenrelio.salesgod.main.activity.MainActivity;
import net.fenrelio.salesgod.nearbycustomers.fragment.CompanyFragment;
import net.fenrelio.salesgod.network.bean.CollectionCompanyBean;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.widget.CallPhoneDialog;
import net.fenrelio.salesgod.widget.SaveVisiRecordDialog;
import net.fenrelio.salesgod.widget.ThirdPartyMapNavigationDialog;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The actions of a company card in the nearby list (CompanyAdapter).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompanyCardTest {

    /**
     * Starts the server once for all tests of the class.
     */
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /**
     * Resets the device before each test.
     */
    @Before
    public void setUp() throws Exception {
        Host.device();
    }

    /**
     * Collects the company names of the contacts tab's CollectionCompanyBean rows in adapter
     * order, as Nearby.names does for CompanyBean rows.
     */
    private static List<String> collectedNames(CompanyContactsFragment contacts) {
        List<String> names = new ArrayList<>();
        for (CollectionCompanyBean c : contacts.adapter.getData()) {
            names.add(c.getName());
        }
        return names;
    }

    @Test
    public void collectShowsUnderCollectedAndInContacts() {
        Host.loginAs("13800000001");
        MainActivity main = Nearby.main();
        CompanyFragment nearby = Nearby.loaded(main);
        // Both lists are loaded before the tap, so the wait below sees each grow from one row to
        // two.
        CompanyContactsFragment contacts = Nearby.collectedAndContactsLoaded(main);
        CompanyFragment collected = Nearby.page(main, 1);

        // Card 1 is a company that is not yet collected; its name is checked so that the tap hits
        // the expected row.
        CompanyBean logistics = nearby.adapter.getData().get(1);
        assertEquals("浙江远帆物流有限公司", logistics.getName());
        Host.row(nearby.mRecyclerView, 1).findViewById(R.id.ll_collect).performClick();
        Host.waitUntil(() -> collected.adapter.getData().size() == 2 && contacts.adapter.getData().size() == 2);
        // The adapter's row now carries the collected flag "1", and the refetched row shows the
        // home_collection_checked drawable.
        assertEquals("1", nearby.adapter.getData().get(1).getCollected());
        ImageView icon = Host.row(nearby.mRecyclerView, 1).findViewById(R.id.iv_collect);
        assertEquals(R.drawable.home_collection_checked, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(Nearby.names(collected.adapter.getData()).contains("浙江远帆物流有限公司"));
        assertTrue(collectedNames(contacts).contains("浙江远帆物流有限公司"));
    }

    @Test
    public void qrDialogShowsTheCompanyCode() throws Exception {
        Host.loginAs("13800000001");
        MainActivity main = Nearby.main();
        CompanyFragment nearby = Nearby.loaded(main);
        Host.row(nearby.mRecyclerView, 0).findViewById(R.id.ll_scanner).performClick();
        Dialog dialog = Host.latestDialog();
        assertEquals("杭州青禾网络科技有限公司", ((TextView) dialog.findViewById(R.id.tv_company_name)).getText().toString());
        ImageView code = dialog.findViewById(R.id.iv_company_qr_code);
        // The QR bitmap decodes to "companyId=" plus the id of card 0, which is c1. Card 2 gives
        // c2 here and in CompanyDetailTest.
        assertEquals("companyId=c1", Host.qr(Host.bitmap(code)));
        dialog.findViewById(R.id.iv_close).performClick();
        // The close icon dismisses the dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void callEntryOpensTheCallDialog() {
        Host.loginAs("13800000001");
        MainActivity main = Nearby.main();
        CompanyFragment nearby = Nearby.loaded(main);
        Host.row(nearby.mRecyclerView, 2).findViewById(R.id.ll_call_phone).performClick();
        Host.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("callPhoneDialog") != null);
        CallPhoneDialog call = (CallPhoneDialog) main.getSupportFragmentManager().findFragmentByTag("callPhoneDialog");
        // The dialog receives its data as arguments: the origin NEAR and the tapped card's
        // CompanyBean, whose id at position 2 is c2.
        assertEquals(CallPhoneDialog.CallDataOrigin.NEAR, call.getArguments().getSerializable("callDataOrigin"));
        assertEquals("c2", ((CompanyBean) call.getArguments().getSerializable("companyBean")).getId());
    }

    @Test
    public void vipGateRefusesAMemberWithoutVip() {
        // This member is one without VIP, so every gated entry below should be refused.
        Host.loginAs("13800000004");
        MainActivity main = Nearby.main();
        CompanyFragment nearby = Nearby.loaded(main);
        String notVip = main.getString(R.string.tips_not_vip);
        for (int id : new int[]{R.id.ll_call_phone, R.id.ll_de_navication, R.id.ll_visit_registration}) {
            // The toast is reset before each tap, so that the wait sees a new toast and not the
            // one left by the previous entry.
            ShadowToast.reset();
            Host.row(nearby.mRecyclerView, 0).findViewById(id).performClick();
            Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(notVip, ShadowToast.getTextOfLatestToast());
        }
        // Besides the toasts, none of the three dialogs was added to the fragment manager.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("callPhoneDialog"));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("thirdPartyMapNavigationDialog"));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("saveVisiRecordDialog"));
    }

    @Test
    public void mapNavigationWithAnInstalledMapApp() {
        Host.loginAs("13800000001");
        MainActivity main = Nearby.main();
        CompanyFragment nearby = Nearby.loaded(main);
        // With no map app installed, the first tap ends in the not-installed toast.
        Host.row(nearby.mRecyclerView, 0).findViewById(R.id.ll_de_navication).performClick();
        Host.waitUntil(() -> "你还未安装地图软件".equals(ShadowToast.getTextOfLatestToast()));

        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // Registering the package with Robolectric's shadow package manager makes the app find
        // exactly one installed map app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        Host.row(nearby.mRecyclerView, 0).findViewById(R.id.ll_de_navication).performClick();
        Host.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("thirdPartyMapNavigationDialog") != null);
        ThirdPartyMapNavigationDialog maps = (ThirdPartyMapNavigationDialog) main.getSupportFragmentManager().findFragmentByTag("thirdPartyMapNavigationDialog");
        // Only the installed app's entry is shown; the mRlBaidu row stays GONE.
        assertEquals(View.GONE, maps.mRlBaidu.getVisibility());
        assertEquals(View.VISIBLE, maps.mTvGaode.getVisibility());
        maps.mTvGaode.performClick();
        Intent navigate = shadowOf(main).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navigate.getPackage());
        // Choosing the entry starts an activity aimed at that package, and its data string carries
        // card 0's latitude and longitude.
        assertTrue(navigate.getDataString(), navigate.getDataString().contains("&lat=30.2795&lon=120.1512&"));
    }

    @Test
    public void visitRegistrationIsStored() {
        Host.loginAs("13800000001");
        MainActivity main = Nearby.main();
        CompanyFragment nearby = Nearby.loaded(main);
        Host.row(nearby.mRecyclerView, 3).findViewById(R.id.ll_visit_registration).performClick();
        Host.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("saveVisiRecordDialog") != null);
        SaveVisiRecordDialog visit = (SaveVisiRecordDialog) main.getSupportFragmentManager().findFragmentByTag("saveVisiRecordDialog");
        // The fragment's view is created after the fragment is added, so the wait keeps the field
        // access below from reading unbuilt views.
        Host.waitUntil(() -> visit.getView() != null);
        // Checks grade 2 directly on the RadioGroup; the stored row shows it as "C".
        visit.mRgGrade.check(R.id.rb_grade_2);
        visit.mEtRemark.setText("约了下周演示");
        visit.getView().findViewById(R.id.tv_ok).performClick();
        Host.waitUntil(() -> !visit.isAdded());

        Map<String, Object> params = new HashMap<>();
        // Asks the server for page index 0, and expects its first row to hold card 3's company
        // with the chosen grade and remark.
        params.put("pageIndex", 0);
        Map<?, ?> row = (Map<?, ?>) Host.post("/member/visit/select", params, Object.class).getPages().getRows().get(0);
        assertEquals("杭州云栖广告传媒有限公司", row.get("companyName"));
        assertEquals("C", row.get("grade"));
        assertEquals("约了下周演示", row.get("remark"));
    }

    @Test
    public void productTapOpensThePictures() {
        Host.loginAs("13800000001");
        MainActivity main = Nearby.main();
        CompanyFragment nearby = Nearby.loaded(main);
        RecyclerView products = Host.row(nearby.mRecyclerView, 0).findViewById(R.id.recyclerview);
        // Card 0 carries three products in its inner list.
        assertEquals(3, products.getAdapter().getItemCount());
        // Taps the product at index 1 through the inner layout manager.
        products.getLayoutManager().findViewByPosition(1).performClick();
        Host.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        TaskBigImgActivity pictures = Host.next(main);
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            urls.add(nearby.adapter.getData().get(0).getProducts().get(i).getUrl());
        }
        // The viewer receives the URLs of all three products in order and opens at the tapped
        // index 1.
        assertEquals(urls, pictures.paths);
        assertEquals(1, pictures.viewPager.getCurrentItem());
    }
}
