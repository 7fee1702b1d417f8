/*
 * Robolectric tests of the bound-sales-person list and its add and edit form, reached through
 * MineTab from menu item 0 of a company member, or started directly. Rows are found by name with
 * indexOf, because adds, edits and unbinds move positions. fill types the three fields and taps
 * submit, so each call is one submit attempt. The long test follows one sales person through
 * refused submits, permissions chosen in a dialog, the add, an in-place edit, a cancelled and then
 * a confirmed unbind, and a refresh. The others cover a submit before the company is known and the
 * reload of a paged list when an add event arrives.
 */
package net.fenrelio.salesgod.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.fenrelio.salesgod.Host;
import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.mine.activity.boundsaleperson.AddOrModifySalePersonActivity;
import net.fenrelio.salesgod.mine.activity.boundsaleperson.BoundSalesPersonActivity;
import net.fenrelio.salesgod.network.bean.SaleBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Bound sales persons (menu 0 of a company member): add with checks and permissions, edit in place, unbind.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesPersonTest {

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void device() {
        Host.device();
    }

    /**
     * Linear search for the first row with this exact name, or -1; calling equals on the argument
     * means a row with a null name is skipped rather than throwing.
     */
    static int indexOf(BoundSalesPersonActivity list, String name) {
        for (int i = 0; i < list.adapter.getData().size(); i++) {
            if (name.equals(list.adapter.getData().get(i).getName())) return i;
        }
        return -1;
    }

    /**
     * Sets the texts directly and submits, so empty or short values reach the form's own checks.
     */
    static void fill(AddOrModifySalePersonActivity form, String name, String position, String phone) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_position)).setText(position);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        Host.tap(form.findViewById(R.id.btn_submit));
    }

    @Test
    public void addWithChecksAndPermissionsEditThenUnbind() {
        BoundSalesPersonActivity list = MineTab.menu(MineTab.open("13800000001"), 0);
        Host.waitUntil(() -> indexOf(list, "李志强") >= 0);
        assertEquals("新增", list.titleBar.rightText.getText().toString());
        Host.tap(list.titleBar.rightText);
        AddOrModifySalePersonActivity add = Host.next(list);
        // The form needs the member's company before it can save, as
        // submitBeforeTheCompanyIsKnownIsRefused shows, so the test waits for it.
        Host.waitUntil(() -> add.company != null);

        // The name check comes first; then a seven-digit phone is rejected; neither attempt closes
        // the form.
        fill(add, "", "销售代表", "13800000006");
        assertEquals("请输入销售人员姓名", ShadowToast.getTextOfLatestToast());
        fill(add, "周明", "销售代表", "1380000");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // The permission dialog's two checked boxes become a label joined with full-width
        // semicolons, and the saved row stores the authority codes comma-separated,
        // "view_browse_log,set_tags".
        Host.tap(add.findViewById(R.id.ll_add_permission));
        Dialog permissions = Host.latestDialog();
        ((CheckBox) permissions.findViewById(R.id.cb_1)).setChecked(true);
        ((CheckBox) permissions.findViewById(R.id.cb_2)).setChecked(true);
        Host.tap(permissions.findViewById(R.id.tv_ok));
        assertEquals("查看浏览记录；设置关键词；", add.mTvPersission.getText().toString());
        fill(add, "周明", "销售代表", "13800000006");
        // Both conditions are needed: the form finishes on save, and the list only shows the new
        // row after it reloads.
        Host.waitUntil(() -> add.isFinishing() && indexOf(list, "周明") >= 0);
        SaleBean added = list.adapter.getData().get(indexOf(list, "周明"));
        assertEquals("view_browse_log,set_tags", added.getAuthority());
        View row = Host.row(list.mRecyclerView, indexOf(list, "周明"));
        assertEquals("13800000006", ((TextView) row.findViewById(R.id.tv_sub_content)).getText().toString());

        // Edit: the form starts from the row; the saved row is replaced in place.
        Host.tap(row.findViewById(R.id.btn_update));
        // The edit form starts from the row's values, including the permission label rebuilt from
        // the stored authority.
        AddOrModifySalePersonActivity edit = Host.next(list);
        Host.waitUntil(() -> edit.company != null);
        assertEquals("周明", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        assertEquals("查看浏览记录；设置关键词；", edit.mTvPersission.getText().toString());
        fill(edit, "周明", "销售主管", "13800000006");
        Host.waitUntil(edit::isFinishing);
        // The row is looked up again by name because a save replaces it and may move it.
        row = Host.row(list.mRecyclerView, indexOf(list, "周明"));
        assertEquals("销售主管", ((TextView) row.findViewById(R.id.tv_member_post)).getText().toString());

        // Unbind after the confirmation; cancel keeps the row.
        Host.tap(row.findViewById(R.id.btn_unbind));
        Dialog confirm = Host.latestDialog();
        assertEquals("您确定解绑该销售人员?", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        // Cancel on the confirmation dialog must leave the row in place; only tv_ok unbinds.
        Host.tap(confirm.findViewById(R.id.tv_cancel));
        assertTrue(indexOf(list, "周明") >= 0);
        Host.tap(Host.row(list.mRecyclerView, indexOf(list, "周明")).findViewById(R.id.btn_unbind));
        Host.tap(Host.latestDialog().findViewById(R.id.tv_ok));
        Host.waitUntil(() -> indexOf(list, "周明") < 0);
        // A direct refresh shows that the unbind reached the server and the row does not come
        // back.
        list.onRefresh(list.mSmartRefreshLayout);
        Host.waitUntil(() -> indexOf(list, "李志强") >= 0);
        assertEquals(-1, indexOf(list, "周明"));
        // After unbinding, the sales person's own account reports type "1".
        assertEquals("1", Host.loginAs("13800000006").getType());
    }

    @Test
    public void submitBeforeTheCompanyIsKnownIsRefused() {
        Host.loginAs("13800000001");
        // The failed /member/detail leaves the form without a company; the toast wait shows that
        // the failure was handled before submitting.
        Host.failOnce("/member/detail");
        AddOrModifySalePersonActivity add = Robolectric.buildActivity(AddOrModifySalePersonActivity.class).setup().get();
        Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        fill(add, "周明", "销售代表", "13800000006");
        assertEquals("你还未认领公司，请先去认领吧", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void anAddReloadsTheFirstPageAfterMorePagesWereLoaded() {
        Host.loginAs("13800000005");
        // Account 0005 claims c2 and saves eleven sales persons with phones 13900002010 to
        // 13900002020, one more than the first page of ten holds.
        Host.post("/company/claim", Collections.singletonMap("companyId", "c2"), Object.class);
        for (int i = 0; i < 11; i++) {
            Map<String, Object> sale = new HashMap<>();
            sale.put("memberId", "0");
            sale.put("companyId", "c2");
            sale.put("phone", "139000020" + (10 + i));
            sale.put("name", "销售" + i);
            Host.post("/company/sales/save", sale, Object.class);
        }
        BoundSalesPersonActivity list = MineTab.start("13800000005", BoundSalesPersonActivity.class);
        Host.waitUntil(() -> list.adapter.getData().size() == 10);
        // Loading more brings in the eleventh row.
        Host.loadMore(list.mSmartRefreshLayout);
        assertEquals(11, list.adapter.getData().size());
        // An add posts a bean without id.
        LiveEventBus.get("refreshBoundSalesPersonList").post(new SaleBean());
        Host.waitUntil(() -> list.adapter.getData().size() == 10);
        assertEquals("销售0", list.adapter.getData().get(0).getName());
    }
}
