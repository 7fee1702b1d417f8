package net.fenrelio.salesgod.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fenrelio.salesgod.Host;
import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.main.activity.MainActivity;
import net.fenrelio.salesgod.main.fragment.NearbyCustomersFragment;
import net.fenrelio.salesgod.mine.activity.MyCollectionActivity;
import net.fenrelio.salesgod.mine.activity.account.MyAccountActivity;
import net.fenrelio.salesgod.mine.activity.account.RechargeActivity;
import net.fenrelio.salesgod.mine.activity.boundsaleperson.AddOrModifySalePersonActivity;
import net.fenrelio.salesgod.mine.activity.boundsaleperson.BoundSalesPersonActivity;
import net.fenrelio.salesgod.mine.activity.browse.BrowseRecordActivity;
import net.fenrelio.salesgod.mine.activity.visitrecord.CompanyVisitRecordActivity;
import net.fenrelio.salesgod.mine.activity.visitrecord.VisitRecordActivity;
import net.fenrelio.salesgod.mine.fragment.SearchMyCollectionFragment;
import net.fenrelio.salesgod.mine.fragment.SearchVisitRecordFragment;
import net.fenrelio.salesgod.nearbycustomers.fragment.CompanyFragment;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.widget.PayDialog;
import net.fenrelio.salesgod.widget.SaveVisiRecordDialog;
import net.fenrelio.salesgod.wxapi.WeiXinHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The "done when", from the main screen of the seeded company member (13800000001): it collects
 * and uncollects a company, adds a sales person who registers and edits a visit, finds that visit in its
 * visit records, sees who viewed its card, recharges without paying, and unbinds the sales person.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyMemberStoryTest {

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void device() {
        Host.device();
    }

    static CompanyFragment nearby(MainActivity main) {
        tab(main, 0);
        CompanyFragment list = (CompanyFragment) ((NearbyCustomersFragment) main.fragments.get(0)).fragments.get(0);
        Host.waitUntil(() -> list.adapter != null && list.adapter.getData().size() == 8);
        return list;
    }

    static int indexOf(List<CompanyBean> rows, String name) {
        for (int i = 0; i < rows.size(); i++) {
            if (name.equals(rows.get(i).getName())) return i;
        }
        return -1;
    }

    static void tab(MainActivity main, int index) {
        ((View) main.navigationBar.textViewList.get(index).getParent()).performClick();
    }

    @Test
    public void companyMemberFromTheStart() {
        MainActivity main = MineTab.open("13800000001");

        // Collect 远帆 in the nearby list; My collection shows it first, then uncollect it there.
        CompanyFragment companies = nearby(main);
        int yuanfan = indexOf(companies.adapter.getData(), "浙江远帆物流有限公司");
        Host.tap(Host.row(companies.mRecyclerView, yuanfan).findViewById(R.id.ll_collect));
        Host.waitUntil(() -> "1".equals(companies.adapter.getData().get(yuanfan).getCollected()));
        tab(main, 2);
        MyCollectionActivity collection = MineTab.menu(main, 5);
        SearchMyCollectionFragment collected = (SearchMyCollectionFragment) collection.getSupportFragmentManager().findFragmentById(R.id.container);
        Host.waitUntil(() -> collected.adapter != null && collected.adapter.getData().size() == 2);
        assertEquals("浙江远帆物流有限公司", collected.adapter.getData().get(0).getName());
        Host.tap(Host.row(collected.mRecyclerView, 0).findViewById(R.id.ll_collect));
        Host.waitUntil(() -> collected.adapter.getData().size() == 1);
        assertEquals("杭州晨光电子设备有限公司", collected.adapter.getData().get(0).getName());

        // Add 赵磊 (13800000004) as a sales person without rights.
        BoundSalesPersonActivity sales = MineTab.menu(main, 0);
        Host.tap(sales.titleBar.rightText);
        AddOrModifySalePersonActivity add = Host.next(sales);
        Host.waitUntil(() -> add.company != null);
        ((EditText) add.findViewById(R.id.et_name)).setText("赵磊");
        ((EditText) add.findViewById(R.id.et_position)).setText("业务员");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800000004");
        Host.tap(add.findViewById(R.id.btn_submit));
        Host.waitUntil(() -> sales.adapter.getData().size() == 2);

        // Recharge 100 and leave the pay app unpaid: an unpaid order, the balance unchanged.
        MyAccountActivity account = MineTab.menu(main, 2);
        Host.tap(account.findViewById(R.id.btn_recharge));
        Host.waitUntil(() -> shadowOf(account).peekNextStartedActivity() != null);
        RechargeActivity recharge = Host.next(account);
        Host.waitUntil(() -> "200.00".equals(recharge.mTvBalance.getText().toString())
                && !recharge.mTvMemberName.getText().toString().isEmpty());
        assertEquals("杭州青禾网络科技有限公司", recharge.mTvMemberName.getText().toString());
        Host.tap(recharge.findViewById(R.id.btn_recharge));
        PayDialog pay = (PayDialog) recharge.getSupportFragmentManager().findFragmentByTag("payDialog");
        assertEquals("100", pay.mTvPrice.getText().toString());
        assertEquals(View.GONE, pay.mClReferrer.getVisibility());
        List<Integer> answers = new ArrayList<>();
        Observer<WeiXinHelper> answer = result -> answers.add(result.getErrCode());
        LiveEventBus.get("wechatPay", WeiXinHelper.class).observeForever(answer);
        Host.tap(pay.getView().findViewById(R.id.tv_pay));
        Host.waitUntil(() -> !pay.isAdded());
        LiveEventBus.get("wechatPay", WeiXinHelper.class).removeObserver(answer);
        assertEquals(Collections.singletonList(-2), answers);
        JsonObject order = Host.server.lastOrder("13800000001");
        assertEquals("100.00", order.get("price").getAsString());
        assertEquals(2, order.get("payType").getAsInt());
        assertFalse(order.get("paid").getAsBoolean());
        assertEquals("200.00", recharge.mTvBalance.getText().toString());
        assertEquals("200.00", account.mTvBalance.getText().toString());

        // 赵磊 registers a visit to 晨光 from the nearby list and edits it in his visit records.
        MainActivity his = MineTab.open("13800000004");
        CompanyFragment hisCompanies = nearby(his);
        int chenguang = indexOf(hisCompanies.adapter.getData(), "杭州晨光电子设备有限公司");
        Host.tap(Host.row(hisCompanies.mRecyclerView, chenguang).findViewById(R.id.ll_visit_registration));
        Host.waitUntil(() -> his.getSupportFragmentManager().findFragmentByTag("saveVisiRecordDialog") != null);
        SaveVisiRecordDialog register = (SaveVisiRecordDialog) his.getSupportFragmentManager().findFragmentByTag("saveVisiRecordDialog");
        register.mEtRemark.setText("演示了控制模块");
        Host.tap(register.getView().findViewById(R.id.tv_ok));
        Host.waitUntil(() -> !register.isAdded());
        tab(his, 2);
        VisitRecordActivity own = MineTab.menu(his, 1);
        SearchVisitRecordFragment records = (SearchVisitRecordFragment) own.getSupportFragmentManager().findFragmentById(R.id.container);
        Host.waitUntil(() -> records.adapter != null && records.adapter.getData().size() == 1);
        Host.tap(Host.row(records.mRecyclerView, 0).findViewById(R.id.tv_update));
        Host.waitUntil(() -> own.getSupportFragmentManager().findFragmentByTag("saveVisiRecordDialog") != null);
        SaveVisiRecordDialog edit = (SaveVisiRecordDialog) own.getSupportFragmentManager().findFragmentByTag("saveVisiRecordDialog");
        edit.mEtRemark.setText("演示了控制模块，约下周报价");
        Host.tap(edit.getView().findViewById(R.id.tv_ok));
        Host.waitUntil(() -> !edit.isAdded());
        assertEquals("演示了控制模块，约下周报价", ((TextView) Host.row(records.mRecyclerView, 0).findViewById(R.id.tv_remark)).getText().toString());

        // The company member finds the edited visit under 赵磊, sees its visitors, and unbinds him.
        main = MineTab.open("13800000001");
        CompanyVisitRecordActivity company = MineTab.menu(main, 1);
        Host.waitUntil(() -> company.adapter.getData().size() == 2);
        int zhao = "赵磊".equals(company.adapter.getData().get(0).getName()) ? 0 : 1;
        Host.tap(Host.row(company.mRecyclerView, zhao));
        VisitRecordActivity hisRecords = Host.next(company);
        SearchVisitRecordFragment found = (SearchVisitRecordFragment) hisRecords.getSupportFragmentManager().findFragmentById(R.id.container);
        Host.waitUntil(() -> found.adapter != null && found.adapter.getData().size() == 1);
        assertEquals("杭州晨光电子设备有限公司", found.adapter.getData().get(0).getCompanyName());
        assertEquals("演示了控制模块，约下周报价", found.adapter.getData().get(0).getRemark());

        BrowseRecordActivity browse = MineTab.menu(main, 4);
        Host.waitUntil(() -> browse.adapter.getData().size() == 2);
        assertEquals("赵磊", browse.adapter.getData().get(0).getTargetName());
        assertEquals("王晓敏", browse.adapter.getData().get(1).getTargetName());
        assertEquals("总浏览量：4", browse.mTvTotal.getText().toString());

        BoundSalesPersonActivity unbind = MineTab.menu(main, 0);
        Host.waitUntil(() -> unbind.adapter.getData().size() == 2);
        zhao = "赵磊".equals(unbind.adapter.getData().get(0).getName()) ? 0 : 1;
        Host.tap(Host.row(unbind.mRecyclerView, zhao).findViewById(R.id.btn_unbind));
        Host.tap(Host.latestDialog().findViewById(R.id.tv_ok));
        Host.waitUntil(() -> unbind.adapter.getData().size() == 1);
        assertNull(Host.loginAs("13800000004").getCompany());
    }
}
