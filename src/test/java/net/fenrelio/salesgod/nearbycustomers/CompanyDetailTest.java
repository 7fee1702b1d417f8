/*
 * Tests CompanyDetailActivity opened from a nearby card, and the correction, claim and Mine-tab
 * screens it leads to. The open helper taps a card, checks the companyId extra, and returns the
 * activity once its company has loaded. The tests cover the shown fields, the tags and the
 * expandable introduction, and a collect from the detail screen seen on the card list, the
 * collected page and contacts. They also cover each action button, and a failed first load after
 * which the actions open nothing. Finally, a correction later appears in the Mine tab's records,
 * and a claim lets a member without a company use menu entry 0.
 */
package net.fenrelio.salesgod.nearbycustomers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import com.bridenix.androidlibrary.ui.activity.TaskBigImgActivity;
import net.fenrelio.salesgod.Host;
import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.contacts.fragment.CompanyContactsFragment;
import net.fenrelio.salesgod.main.activity.MainActivity;
import net.fenrelio.salesgod.main.fragment.MineFragment;
import net.fenrelio.salesgod.mine.activity.ErrorCorrectionRecordActivity;
import net.fenrelio.salesgod.mine.activity.boundsaleperson.BoundSalesPersonActivity;
import net.fenrelio.salesgod.nearbycustomers.activity.CompanyClaimActivity;
import net.fenrelio.salesgod.nearbycustomers.activity.CompanyDetailActivity;
import net.fenrelio.salesgod.nearbycustomers.activity.ErrorCorrectionActivity;
import net.fenrelio.salesgod.nearbycustomers.fragment.CompanyFragment;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.bean.ErrorCorrectionRecordBean;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * CompanyDetailActivity opened from a card, and the correction and claim screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompanyDetailTest {

    /**
     * Starts the server once for the class.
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

    /** Taps the card at position and opens the detail screen it asks for, loaded. */
    private static CompanyDetailActivity open(MainActivity main, CompanyFragment nearby, int position) {
        Host.row(nearby.mRecyclerView, position).performClick();
        // The intent is only peeked and not consumed, so Host.next can still start from it. Its
        // companyId must equal the tapped card's id.
        assertEquals(nearby.adapter.getData().get(position).getId(), shadowOf(main).peekNextStartedActivity().getStringExtra("companyId"));
        CompanyDetailActivity detail = Host.next(main);
        // company stays null until the detail request returns; after this wait, callers can read
        // its fields.
        Host.waitUntil(() -> detail.company != null);
        return detail;
    }

    @Test
    public void detailShowsTheCompanyWithProductsTagsAndIntroduction() {
        Host.loginAs("13800000001");
        MainActivity main = Nearby.main();
        CompanyDetailActivity detail = open(main, Nearby.loaded(main), 0);
        // The title bar's left text is the screen title, and the right text is the claim entry
        // that the last test taps.
        assertEquals("名片详情", detail.titleBar.leftText.getText().toString());
        assertEquals("认领企业", detail.titleBar.rightText.getText().toString());
        assertEquals("杭州青禾网络科技有限公司", detail.mTvCompanyName.getText().toString());
        assertEquals("陈立新", detail.mTvCompanyLegalPerson.getText().toString());
        assertEquals(Arrays.asList("软件开发", "SaaS", "企业服务"), Nearby.texts(detail.mTflCompanyLabels));
        assertEquals(3, detail.productAdapter.getItemCount());
        assertEquals(detail.company.getIntroduction(), detail.mTvCompanyIntroduction.getText().toString());

        // The first tap expands the introduction (state 1) and turns the arrow to 180 degrees. The
        // second tap returns both to 0.
        Host.tap(detail.mRlCompanyIntroduction);
        assertEquals(1, detail.mTvCompanyIntroduction.getExpandState());
        assertEquals(180f, detail.mIvShrinkOrExpand.getRotation(), 0f);
        Host.tap(detail.mRlCompanyIntroduction);
        assertEquals(0, detail.mTvCompanyIntroduction.getExpandState());
        assertEquals(0f, detail.mIvShrinkOrExpand.getRotation(), 0f);
    }

    @Test
    public void detailCollectReachesCollectedTabAndContacts() {
        Host.loginAs("13800000001");
        MainActivity main = Nearby.main();
        CompanyFragment nearby = Nearby.loaded(main);
        CompanyContactsFragment contacts = Nearby.collectedAndContactsLoaded(main);
        CompanyFragment collected = Nearby.page(main, 1);

        // Card 6 is not yet collected, so the collect below changes both lists.
        CompanyDetailActivity detail = open(main, nearby, 6);
        assertEquals("杭州绿源纺织有限公司", detail.company.getName());
        Host.tap(detail.findViewById(R.id.ll_collect));
        Host.waitUntil(() -> "1".equals(detail.company.getCollected()));
        assertEquals(R.drawable.home_collection_checked, shadowOf(detail.mIvCollect.getDrawable()).getCreatedFromResId());
        // Both lists grow from one row to two, and the contacts tab puts the new company at index
        // 0.
        Host.waitUntil(() -> collected.adapter.getData().size() == 2 && contacts.adapter.getData().size() == 2);
        assertTrue(Nearby.names(collected.adapter.getData()).contains("杭州绿源纺织有限公司"));
        assertEquals("杭州绿源纺织有限公司", contacts.adapter.getData().get(0).getName());
        // The card list's row 6 also gets the flag, so the change made on the detail screen
        // reaches the list that opened it.
        assertEquals("1", nearby.adapter.getData().get(6).getCollected());
    }

    @Test
    public void detailActionsOpenTheirScreens() throws Exception {
        Host.loginAs("13800000001");
        MainActivity main = Nearby.main();
        CompanyDetailActivity detail = open(main, Nearby.loaded(main), 2);

        // The detail of card 2 encodes c2, the same as the card's own QR dialog.
        Host.tap(detail.findViewById(R.id.ll_scanner));
        Dialog qr = Host.latestDialog();
        ImageView code = qr.findViewById(R.id.iv_company_qr_code);
        assertEquals("companyId=c2", Host.qr(Host.bitmap(code)));
        qr.findViewById(R.id.iv_close).performClick();

        Host.tap(detail.findViewById(R.id.ll_call_phone));
        // The call and visit dialogs are looked up in the detail activity's own fragment manager,
        // not in MainActivity's.
        Host.waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("callPhoneDialog") != null);
        Host.tap(detail.findViewById(R.id.ll_visit_registration));
        Host.waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("saveVisiRecordDialog") != null);

        Host.tap(detail.findViewById(R.id.ll_de_navication));
        // With no map app installed, navigation first shows the not-installed toast; installing
        // one package then lets the dialog open.
        Host.waitUntil(() -> "你还未安装地图软件".equals(ShadowToast.getTextOfLatestToast()));
        PackageInfo tencent = new PackageInfo();
        tencent.packageName = "com.tencent.map";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tencent);
        Host.tap(detail.findViewById(R.id.ll_de_navication));
        Host.waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("thirdPartyMapNavigationDialog") != null);

        Host.tap(detail.findViewById(R.id.ll_error_correction));
        Intent correction = shadowOf(detail).getNextStartedActivity();
        assertEquals(ErrorCorrectionActivity.class.getName(), correction.getComponent().getClassName());
        // The correction screen receives the whole CompanyBean, not only its id.
        assertEquals("c2", ((CompanyBean) correction.getSerializableExtra("companyBean")).getId());

        Host.row(detail.mRecyclerview, 1).performClick();
        Host.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        TaskBigImgActivity pictures = Host.next(detail);
        // Company c2 has two products. The viewer gets both URLs, and path 1 is product 1's.
        assertEquals(2, pictures.paths.size());
        assertEquals(detail.company.getProducts().get(1).getUrl(), pictures.paths.get(1));
    }

    @Test
    public void actionsWaitForTheCompanyWhoseLoadFailed() {
        Host.loginAs("13800000001");
        // The first request for c2's detail is set up to fail, so company never loads.
        Host.failOnce("/company/c2");
        // The activity is built directly with the companyId extra, without going through the list.
        CompanyDetailActivity detail = Robolectric.buildActivity(CompanyDetailActivity.class,
                new Intent().putExtra("companyId", "c2")).setup().get();
        // Waits until the latest dialog is no longer showing before tapping.
        Host.waitUntil(() -> !Host.latestDialog().isShowing());
        // Taps all five actions that need the loaded company.
        for (int id : new int[]{R.id.ll_collect, R.id.ll_scanner, R.id.ll_call_phone, R.id.ll_de_navication, R.id.ll_visit_registration}) {
            Host.tap(detail.findViewById(id));
        }
        Host.waitUntil(() -> true);
        // The taps neither load the company nor open the call dialog.
        assertNull(detail.company);
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("callPhoneDialog"));
    }

    @Test
    public void errorCorrectionIsListedInTheRecords() {
        Host.loginAs("13800000002");
        MainActivity main = Nearby.main();
        CompanyFragment nearby = Nearby.loaded(main);
        // The correction entry of card 4 is tapped directly on the list card.
        Host.row(nearby.mRecyclerView, 4).findViewById(R.id.ll_error_correction).performClick();
        ErrorCorrectionActivity correction = Host.next(main);
        assertEquals("杭州星河电子商务有限公司", correction.mTvCompanyName.getText().toString());
        correction.mEtPlace.setText("企业网址");
        correction.mEtContent.setText("网址已更换");
        correction.findViewById(R.id.btn_submit).performClick();
        // A successful submit finishes the screen and shows the success toast.
        Host.waitUntil(correction::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        ((View) main.navigationBar.textViewList.get(2).getParent()).performClick();
        // Clicking the parent of the third navigation text switches to the Mine tab, which is
        // fragments index 2.
        MineFragment mine = (MineFragment) main.fragments.get(2);
        // memberBean must be loaded before Host.menu can act on the Mine entries.
        Host.waitUntil(() -> mine.memberBean != null);
        Host.menu(mine, 7);
        ErrorCorrectionRecordActivity records = Host.next(main);
        // Menu entry 7 opens the correction records; the first row is the submission made above.
        Host.waitUntil(() -> !records.adapter.getData().isEmpty());
        ErrorCorrectionRecordBean record = records.adapter.getData().get(0);
        assertEquals("杭州星河电子商务有限公司", record.getCompanyName());
        assertEquals("企业网址", record.getPlace());
        assertEquals("网址已更换", record.getContent());
    }

    @Test
    public void claimLetsTheCompanyMemberPassTheCompanyCheck() {
        Host.loginAs("13800000005");
        MainActivity main = Nearby.main();
        CompanyFragment nearby = Nearby.loaded(main);
        ((View) main.navigationBar.textViewList.get(2).getParent()).performClick();
        MineFragment mine = (MineFragment) main.fragments.get(2);
        Host.waitUntil(() -> mine.memberBean != null);
        // With no company on memberBean, entry 0 is refused with the claim-first toast.
        Host.menu(mine, 0);
        assertEquals("请先认领公司", ShadowToast.getTextOfLatestToast());

        CompanyDetailActivity detail = open(main, nearby, 3);
        // The title bar's right text opens the claim screen for the shown company.
        detail.titleBar.rightText.performClick();
        CompanyClaimActivity claim = Host.next(detail);
        assertEquals("杭州云栖广告传媒有限公司", claim.mTvCompanyName.getText().toString());
        claim.findViewById(R.id.btn_claim).performClick();
        Host.waitUntil(claim::isFinishing);
        assertEquals("认领成功", ShadowToast.getTextOfLatestToast());

        // After the claim, memberBean holds the claimed company, and the same entry 0 now starts
        // BoundSalesPersonActivity.
        Host.waitUntil(() -> mine.memberBean.getCompany() != null);
        assertEquals("杭州云栖广告传媒有限公司", mine.memberBean.getCompany().getName());
        Host.menu(mine, 0);
        assertEquals(BoundSalesPersonActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
