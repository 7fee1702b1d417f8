/*
 * Drives the visit-record screens under Robolectric against a server that Host starts once for the
 * class, with Host.device run before each test. The first test registers a visit from the
 * collection list, edits it and deletes it in the member's own records, then checks the server
 * count. The second goes from a company's person list into one person's records, which show no
 * edit or delete menu, and searches them. The third seeds eleven visits and hands the ten-row list
 * to Host.loadMoreAfterFailure. The helpers visitDialog and records hand back the dialog or list
 * fragment only after waiting for it to be ready.
 */
package net.fenrelio.salesgod.mine;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

import net.fenrelio.salesgod.Host;
import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.main.activity.MainActivity;
import net.fenrelio.salesgod.main.activity.SearchActivity;
import net.fenrelio.salesgod.mine.activity.MyCollectionActivity;
import net.fenrelio.salesgod.mine.activity.visitrecord.CompanyVisitRecordActivity;
import net.fenrelio.salesgod.mine.activity.visitrecord.VisitRecordActivity;
import net.fenrelio.salesgod.mine.fragment.SearchMyCollectionFragment;
import net.fenrelio.salesgod.mine.fragment.SearchVisitRecordFragment;
import net.fenrelio.salesgod.widget.SaveVisiRecordDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Visit records (menu 1): a member's own records with edit and delete; a company's sales persons and one
 * person's records, searched by keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitRecordTest {

    /**
     * Runs once, before any test of the class.
     */
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /**
     * Runs before every test.
     */
    @Before
    public void device() {
        Host.device();
    }

    /**
     * Waits for a fragment under the tag "saveVisiRecordDialog" before reading it, because the tap
     * that shows the dialog may not have added it yet. The cast throws if some other fragment
     * holds that tag.
     */
    static SaveVisiRecordDialog visitDialog(FragmentActivity screen) {
        Host.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("saveVisiRecordDialog") != null);
        return (SaveVisiRecordDialog) screen.getSupportFragmentManager().findFragmentByTag("saveVisiRecordDialog");
    }

    /**
     * Returns the list fragment in R.id.container once its adapter is set. Callers read
     * records.adapter right away, so the wait keeps them off a null adapter.
     */
    static SearchVisitRecordFragment records(FragmentActivity screen) {
        SearchVisitRecordFragment records = (SearchVisitRecordFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        Host.waitUntil(() -> records.adapter != null);
        return records;
    }

    @Test
    public void registerEditAndDeleteOwnVisit() {
        // menu(main, 5) is expected to open MyCollectionActivity, where this member's collection
        // holds exactly one company.
        MainActivity main = MineTab.open("13800000002");
        MyCollectionActivity collection = MineTab.menu(main, 5);
        SearchMyCollectionFragment collected = (SearchMyCollectionFragment) collection.getSupportFragmentManager().findFragmentById(R.id.container);
        // Waits for that single row, so that Host.row has an item at position 0 to return.
        Host.waitUntil(() -> collected.adapter != null && collected.adapter.getData().size() == 1);
        Host.tap(Host.row(collected.mRecyclerView, 0).findViewById(R.id.ll_visit_registration));
        SaveVisiRecordDialog register = visitDialog(collection);
        // With no grade or remark entered, OK is refused with the empty-content toast, and the
        // dialog stays open for the next steps.
        Host.tap(register.getView().findViewById(R.id.tv_ok));
        assertEquals("拜访内容不能为空", ShadowToast.getTextOfLatestToast());
        // Grade button 1 shows up as "B" in the list. In the edit below, rb_grade_0 gives "A", and
        // CompanyCardTest's rb_grade_2 gives "C".
        Host.tap(register.getView().findViewById(R.id.rb_grade_1));
        register.mEtRemark.setText("介绍冷链方案");
        Host.tap(register.getView().findViewById(R.id.tv_ok));
        // The dialog removes itself only after a save, so this toast is the save result and not
        // the earlier refusal.
        Host.waitUntil(() -> !register.isAdded());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        VisitRecordActivity visits = MineTab.menu(main, 1);
        SearchVisitRecordFragment records = records(visits);
        Host.waitUntil(() -> records.adapter.getData().size() == 1);
        View row = Host.row(records.mRecyclerView, 0);
        assertEquals("浙江远帆物流有限公司", Host.text(row, R.id.tv_company_name));
        assertEquals("B", Host.text(row, R.id.tv_grade));
        // The edit/delete menu is visible on the member's own record. On another person's records
        // in the second test it is GONE.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_bottom_menu).getVisibility());

        // Edit: the dialog starts from the record; the row is redrawn from "refreshVisitRecord".
        Host.tap(row.findViewById(R.id.tv_update));
        // The edit dialog opens pre-filled with the stored remark and grade.
        SaveVisiRecordDialog edit = visitDialog(visits);
        assertEquals("介绍冷链方案", edit.mEtRemark.getText().toString());
        assertEquals("B", edit.grade);
        Host.tap(edit.getView().findViewById(R.id.rb_grade_0));
        edit.mEtRemark.setText("签约意向明确");
        Host.tap(edit.getView().findViewById(R.id.tv_ok));
        Host.waitUntil(() -> !edit.isAdded());
        // The row is looked up again after the save, so the asserts read the view that now shows
        // item 0.
        row = Host.row(records.mRecyclerView, 0);
        assertEquals("A", Host.text(row, R.id.tv_grade));
        assertEquals("签约意向明确", Host.text(row, R.id.tv_remark));

        // Delete after the confirmation; the server no longer lists it.
        Host.tap(row.findViewById(R.id.tv_delete));
        // The delete tap opens a confirmation dialog, and nothing is removed until its OK is
        // tapped.
        Dialog confirm = Host.latestDialog();
        assertEquals("确定删除该条拜访记录?", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        Host.tap(confirm.findViewById(R.id.tv_ok));
        Host.waitUntil(() -> records.adapter.getData().isEmpty());
        // A select with an empty parameter map reports a total of zero rows, so the record is gone
        // on the server as well as in the adapter.
        assertEquals(0, Host.post("/member/visit/select", new HashMap<>(), Object.class).getPages().getTotalRow());
    }

    @Test
    public void companySalesPersonRecordsAndSearch() {
        // MineTab.start logs in as the company member and launches the company screen directly.
        CompanyVisitRecordActivity company = MineTab.start("13800000001", CompanyVisitRecordActivity.class);
        Host.waitUntil(() -> company.adapter.getData().size() == 1);
        View person = Host.row(company.mRecyclerView, 0);
        assertEquals("李志强", Host.text(person, R.id.tv_member_name));
        Host.tap(person);
        // Tapping a person starts VisitRecordActivity with that person's memberId, "m3" here.
        VisitRecordActivity visits = Host.next(company);
        assertEquals("m3", visits.memberId);
        SearchVisitRecordFragment records = records(visits);
        Host.waitUntil(() -> records.adapter.getData().size() == 2);
        View row = Host.row(records.mRecyclerView, 0);
        assertEquals("郑晓东", Host.text(row, R.id.tv_company_name));
        // This person's records are not the logged-in member's, so their bottom menu is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.ll_bottom_menu).getVisibility());

        // Search within that person's records.
        Host.tap(visits.titleBar.rightImage);
        // The title bar's right image opens SearchActivity, which hosts the same fragment type in
        // R.id.container.
        SearchActivity search = Host.next(visits);
        SearchVisitRecordFragment found = records(search);
        // Before any keyword is entered, the search list shows both of the person's records.
        Host.waitUntil(() -> found.adapter.getData().size() == 2);
        ((EditText) search.findViewById(R.id.et_search)).setText("绿源");
        // The keyword narrows the two records down to the one whose company name contains it.
        Host.tap(search.findViewById(R.id.tv_search));
        Host.waitUntil(() -> found.adapter.getData().size() == 1);
        assertEquals("杭州绿源纺织有限公司", found.adapter.getData().get(0).getCompanyName());
    }

    @Test
    public void aFailedLoadMoreOfTheVisitsIsAskedAgain() {
        // Logs in first so that the direct save posts below are made as this member.
        Host.loginAs("13800000004");
        // Eleven saves fill one page of ten rows (the wait below) and leave exactly one row for
        // the next page.
        for (int i = 0; i < 11; i++) {
            Map<String, Object> visit = new HashMap<>();
            visit.put("companyId", "c1");
            visit.put("grade", "C");
            visit.put("remark", "第" + i + "次拜访");
            Host.post("/member/visit/save", visit, Object.class);
        }
        SearchVisitRecordFragment records = records(MineTab.start("13800000004", VisitRecordActivity.class));
        Host.waitUntil(() -> records.adapter.getData().size() == 10);
        // Passes the refresh layout, the list endpoint and the expected total of eleven, so Host
        // can check the load-more after a failed page request.
        Host.loadMoreAfterFailure(records.mSmartRefreshLayout, "/member/visit/select", 11);
    }
}
