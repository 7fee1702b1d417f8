/*
 * Drives the contacts tab of the main screen under Robolectric, against a local test server
 * started once for the class and with device state reset before each test. Each test signs in as a
 * seeded account through open, which builds MainActivity, taps the second bottom-bar entry and
 * waits for the tab's member data to load. The tests check which card a company or personal
 * account sees, that child fragments 0 and 1 list company and personal contacts, how search,
 * paging and pull-to-refresh change those lists, and which activities rows and buttons start.
 */
package net.fenrelio.salesgod.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenrelio.salesgod.Host;
import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.contacts.activity.CallLogActivity;
import net.fenrelio.salesgod.contacts.fragment.CompanyContactsFragment;
import net.fenrelio.salesgod.contacts.fragment.PersonalContactsFragment;
import net.fenrelio.salesgod.main.activity.MainActivity;
import net.fenrelio.salesgod.main.fragment.MyContactsFragment;
import net.fenrelio.salesgod.mine.activity.card.CompanyCardActivity;
import net.fenrelio.salesgod.mine.activity.card.CompanyCardEditActivity;
import net.fenrelio.salesgod.mine.activity.card.PersonalCardActivity;
import net.fenrelio.salesgod.mine.activity.card.PersonalCardEditActivity;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.bean.MemberBean;
import net.fenrelio.salesgod.nearbycustomers.activity.CompanyDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The second main tab: the member's own card, the company and personal contact lists.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1400dp")
public class MyContactsTest {

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /**
     * Runs before every test, so each test starts from the device state Host.device sets up.
     */
    @Before
    public void device() {
        Host.device();
    }

    /** The main screen of the last {@link #open}. */
    static ActivityController<MainActivity> main;

    /** Logs in and opens the tab the way the member does: tapping 我的人脉 in the bottom bar. */
    static MyContactsFragment open(String phone) {
        Host.loginAs(phone);
        // setup() takes the activity through create, start and resume, so its bar and fragments
        // exist before the tap below.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Index 1 is the second bar label; the tap goes to the label's parent view rather than to
        // the text itself.
        Host.tap((View) main.get().navigationBar.textViewList.get(1).getParent());
        // Fragment index 1 must match bar index 1; if the order changed, this cast would throw
        // ClassCastException.
        MyContactsFragment f = (MyContactsFragment) main.get().fragments.get(1);
        // memberBean arrives after the server replies, and callers read views filled from it, so
        // this polls until it is non-null.
        Host.waitUntil(() -> f.memberBean != null);
        return f;
    }

    @Test
    public void companyMemberSeesCompanyCardAndScansACard() throws Exception {
        MyContactsFragment f = open("13800000001");
        Activity main = f.getActivity();
        assertEquals(View.VISIBLE, f.mFlCompanyCard.getVisibility());
        assertEquals(View.GONE, f.mFlMemberCard.getVisibility());
        assertEquals("杭州青禾网络科技有限公司", f.mTvCompanyName.getText().toString());
        assertEquals("陈立新", f.mTvCompanyLegalPerson.getText().toString());
        // The QR content is decoded from the drawn bitmap, so this checks the rendered image, not
        // only a field.
        assertEquals("companyId=c1", Host.qr(Host.bitmap(f.mIvCompanyCode)));
        Host.shot(main.getWindow().getDecorView(), "c01-my-contacts-company");

        Host.tap(f.getView().findViewById(R.id.iv_company_edit));
        // The edit screen gets the whole CompanyBean as a Serializable extra under "companyBean".
        assertEquals("c1", ((CompanyBean) Host.started(main, CompanyCardEditActivity.class).getSerializableExtra("companyBean")).getId());
        Host.tap(f.getView().findViewById(R.id.iv_call_log));
        Host.started(main, CallLogActivity.class);
        // Two entries are taken from the started-for-result queue, so the next one read below is
        // the scanner's request.
        shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivityForResult();

        // The scanner reads a picture of the card's own QR code; confirming adds the company.
        File picture = File.createTempFile("card-qr", ".png");
        // try-with-resources closes the stream, so the PNG is fully written before the capture
        // screen opens the path.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the written bytes.
            Host.bitmap(f.mIvCompanyCode).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Host.tap(f.getView().findViewById(R.id.iv_scanner));
        // The scanner may not start synchronously on the tap, so this waits until a for-result
        // start shows up.
        Host.waitUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The extra goes on the same intent that receiveResult gets below, so main can match the
        // result to its own request.
        scan.putExtra(CaptureActivity.EXTRA_IMAGE_PATH, picture.getPath());
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // Hands main the capture screen's result code and data as if it had returned; this is what
        // brings up the confirm dialog.
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        Dialog confirm = Host.latestDialog();
        assertEquals("确定将该企业名片添加至我的人脉？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        Host.tap(confirm.findViewById(R.id.tv_ok));
        // Child fragment 0 of the tab holds the company list.
        CompanyContactsFragment companies = (CompanyContactsFragment) f.fragments.get(0);
        // Polls until the added company is the first row, which it only becomes after the save
        // reply comes back.
        Host.waitUntil(() -> "杭州青禾网络科技有限公司".equals(companies.adapter.getData().get(0).getName()));
    }

    @Test
    public void personAndSalesPersonSeePersonalCard() throws Exception {
        MyContactsFragment f = open("13800000002");
        assertEquals(View.VISIBLE, f.mFlMemberCard.getVisibility());
        assertEquals(View.GONE, f.mFlCompanyCard.getVisibility());
        assertEquals("王晓敏", f.mTvMemberName.getText().toString());
        assertEquals(View.GONE, f.mLlPersonalCompany.getVisibility());
        assertEquals("memberId=m2", Host.qr(Host.bitmap(f.mIvMemberCode)));
        Host.tap(f.getView().findViewById(R.id.iv_member_edit));
        Intent edit = Host.started(f.getActivity(), PersonalCardEditActivity.class);
        assertEquals("m2", ((MemberBean) edit.getSerializableExtra("memberBean")).getMemberId());

        MyContactsFragment sales = open("13800000003");
        assertEquals(View.VISIBLE, sales.mFlMemberCard.getVisibility());
        assertEquals("杭州青禾网络科技有限公司", sales.mTvPersonalCompany.getText().toString());
        assertEquals("memberId=m3", Host.qr(Host.bitmap(sales.mIvMemberCode)));
    }

    @Test
    public void tabsListContactsAndTheSearchBoxFiltersBoth() {
        MyContactsFragment f = open("13800000001");
        CompanyContactsFragment companies = (CompanyContactsFragment) f.fragments.get(0);
        PersonalContactsFragment persons = (PersonalContactsFragment) f.fragments.get(1);
        // Tab 0 is titled for companies, matching child fragment 0.
        assertEquals("企业", f.mSlidingTabLayout.getTitleView(0).getText().toString());
        Host.waitUntil(() -> !companies.adapter.getData().isEmpty());
        // Switching to tab 1 lets the personal list load; the wait below covers that async load.
        Host.tap((View) f.mSlidingTabLayout.getTitleView(1).getParent());
        Host.waitUntil(() -> !persons.adapter.getData().isEmpty());
        assertEquals("王晓敏", ((TextView) Host.row(persons.mRecyclerView, 0).findViewById(R.id.tv_member_name)).getText().toString());
        Host.shot(f.getActivity().getWindow().getDecorView(), "c02-my-contacts-personal");

        f.mEtSearch.setText("晨光");
        // Calling onEditorAction with IME_ACTION_SEARCH acts like the keyboard's search key, which
        // sends the keyword to both child lists.
        f.mEtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With this keyword one company matches and no person does.
        Host.waitUntil(() -> companies.adapter.getData().size() == 1 && persons.adapter.getData().isEmpty());
        assertEquals("杭州晨光电子设备有限公司", ((TextView) Host.row(companies.mRecyclerView, 0).findViewById(R.id.tv_company_name)).getText().toString());
        // Only the text is cleared, with no search action, yet the wait below expects the keyword
        // reset and persons reloaded, so a text change alone is enough.
        f.mEtSearch.setText("");
        Host.waitUntil(() -> companies.keyword.isEmpty() && !persons.adapter.getData().isEmpty());
    }

    @Test
    public void personalListPagesAndRefreshes() {
        // The owner of c1 saves ten sales persons; m3 adds them and m2 to its contacts: 11 rows.
        Host.loginAs("13800000001");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Map<String, Object> sale = new HashMap<>();
            sale.put("companyId", "c1");
            sale.put("memberId", "0");
            // Suffix i from 0 to 9 gives ten distinct phone numbers.
            sale.put("phone", "1390001000" + i);
            sale.put("name", "销售" + i);
            // Each save reply carries the new member's id, which is later saved as a contact.
            ids.add(Host.post("/company/sales/save", sale, JsonObject.class).getData().get("id").getAsString());
        }
        // Contacts are saved as another account, whose list then holds the ten new ids plus m2: 10
        // + 1 = 11 rows.
        Host.loginAs("13800000003");
        ids.add("m2");
        for (String id : ids) {
            Map<String, Object> contact = new HashMap<>();
            contact.put("memberId", id);
            contact.put("origin", "qrcode");
            Host.post("/member/mark/contact/save", contact, Object.class);
        }
        MyContactsFragment f = open("13800000003");
        Host.tap((View) f.mSlidingTabLayout.getTitleView(1).getParent());
        PersonalContactsFragment persons = (PersonalContactsFragment) f.fragments.get(1);
        // The first page stops at ten of the eleven rows, and load more is still on.
        Host.waitUntil(() -> persons.adapter.getData().size() == 10);
        assertTrue(persons.mSmartRefreshLayout.mEnableLoadMore);
        // The eleventh row can only come from a second page; after it, a short page leaves load
        // more off, as checked on the next line.
        Host.loadMoreAfterFailure(persons.mSmartRefreshLayout, "/member/mark/contact/select", 11);
        assertFalse(persons.mSmartRefreshLayout.mEnableLoadMore);
        // Index 10 is the one row that page two added.
        assertEquals("销售0", persons.adapter.getData().get(10).getUserName());
        Host.row(persons.mRecyclerView, 0);
        // A 300-pixel pull refreshes from the first page, so the list drops back from 11 rows to
        // 10.
        Host.drag(persons.mSmartRefreshLayout, 300);
        Host.waitUntil(() -> persons.adapter.getData().size() == 10);
    }

    @Test
    public void rowsOpenCardsAndDeleteAfterConfirm() {
        Host.loginAs("13800000002");
        // Saves m1 as a contact of this account before the tab opens, so the lists below each hold
        // one row.
        Host.post("/member/mark/contact/save", Collections.singletonMap("memberId", "m1"), Object.class);
        MyContactsFragment f = open("13800000002");
        Activity main = f.getActivity();
        CompanyContactsFragment companies = (CompanyContactsFragment) f.fragments.get(0);
        Host.waitUntil(() -> companies.adapter.getData().size() == 1);
        View row = Host.row(companies.mRecyclerView, 0);
        // A tap on the row body opens company detail with only the id; the card button below
        // passes the whole bean instead.
        Host.tap(row);
        assertEquals("c3", Host.started(main, CompanyDetailActivity.class).getStringExtra("companyId"));
        Host.tap(row.findViewById(R.id.ll_card));
        assertEquals("c3", ((CompanyBean) Host.started(main, CompanyCardActivity.class).getSerializableExtra("companyBean")).getId());
        // Delete asks first; the row is only removed after tv_ok.
        Host.tap(row.findViewById(R.id.ll_delete));
        Dialog confirm = Host.latestDialog();
        assertEquals("确定删除企业人脉?", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        Host.tap(confirm.findViewById(R.id.tv_ok));
        Host.waitUntil(() -> companies.adapter.getData().isEmpty());

        Host.tap((View) f.mSlidingTabLayout.getTitleView(1).getParent());
        PersonalContactsFragment persons = (PersonalContactsFragment) f.fragments.get(1);
        Host.waitUntil(() -> persons.adapter.getData().size() == 1);
        row = Host.row(persons.mRecyclerView, 0);
        Host.tap(row);
        assertEquals("m1", Host.started(main, PersonalCardActivity.class).getStringExtra("memberId"));
        Host.tap(row.findViewById(R.id.ll_delete));
        // Cancel leaves the list at one row, as checked next.
        Host.tap(Host.latestDialog().findViewById(R.id.tv_cancel));
        assertEquals(1, persons.adapter.getData().size());
        // The same row view is reused because no reload happened after the cancel.
        Host.tap(row.findViewById(R.id.ll_delete));
        Host.tap(Host.latestDialog().findViewById(R.id.tv_ok));
        Host.waitUntil(() -> persons.adapter.getData().isEmpty());
        // What the server keeps: the list pulled again stays empty.
        Host.drag(persons.mSmartRefreshLayout, 300);
        // Waits for the refresh to end, so the empty check comes after the server's answer and not
        // before it.
        Host.waitUntil(() -> !persons.mSmartRefreshLayout.mRefreshing);
        assertTrue(persons.adapter.getData().isEmpty());
    }
}
