package net.fenrelio.salesgod.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenrelio.salesgod.Host;
import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.contacts.activity.CallDetailActivity;
import net.fenrelio.salesgod.contacts.activity.CallLogActivity;
import net.fenrelio.salesgod.contacts.fragment.SearchCallLogFragment;
import net.fenrelio.salesgod.main.activity.SearchActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The call log (opened from the contacts tab's call-log icon), its search, and a call's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class CallLogTest {

    /**
     * The backend is started once for the whole class.
     */
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void device() {
        // The device state is reset before the login. The login stores the member whose session
        // every later request of the test uses.
        Host.device();
        Host.loginAs("13800000001");
    }

    /**
     * Finds the fragment in R.id.container of either a CallLogActivity or a SearchActivity. It
     * runs the main looper until the adapter exists and holds at least one row, and CallPhoneTest
     * reuses it.
     */
    static SearchCallLogFragment log(android.app.Activity activity) {
        SearchCallLogFragment f = (SearchCallLogFragment) ((androidx.fragment.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.container);
        Host.waitUntil(() -> f.adapter != null && !f.adapter.getData().isEmpty());
        return f;
    }

    @Test
    public void logListsPartnersAndSearchesThroughSearchScreen() {
        CallLogActivity activity = Robolectric.buildActivity(CallLogActivity.class).setup().get();
        assertEquals("通话记录", activity.titleBar.leftText.getText().toString());
        SearchCallLogFragment f = log(activity);
        // Row 0 is the member partner: unmarked, with no mark icon and with the member avatar
        // shown.
        View member = Host.row(f.mRecyclerView, 0);
        assertEquals("王晓敏", Host.text(member, R.id.tv_contacts));
        assertEquals("未标记", Host.text(member, R.id.tv_sign_content));
        assertEquals(View.GONE, member.findViewById(R.id.iv_sign).getVisibility());
        assertEquals(View.VISIBLE, member.findViewById(R.id.riv_member_header).getVisibility());
        // Row 1 is the company partner: marked, with the sign icon, the company logo and its last
        // call time.
        View company = Host.row(f.mRecyclerView, 1);
        assertEquals("浙江远帆物流有限公司", Host.text(company, R.id.tv_contacts));
        assertEquals(View.VISIBLE, company.findViewById(R.id.iv_sign).getVisibility());
        assertEquals(View.VISIBLE, company.findViewById(R.id.ll_company_logo).getVisibility());
        assertEquals("2026-11-05 10:10:00", Host.text(company, R.id.tv_last_time));

        // The right icon must open SearchActivity with the CALL_LOG type. Peeking the intent
        // leaves it for Host.next to start.
        Host.tap(activity.titleBar.rightImage);
        assertEquals(SearchActivity.SearchType.CALL_LOG, shadowOf(activity).peekNextStartedActivity().getSerializableExtra("SearchType"));
        SearchActivity search = Host.next(activity);
        SearchCallLogFragment found = log(search);
        // Before any keyword is entered, the search screen lists both partners.
        assertEquals(2, found.adapter.getData().size());
        ((EditText) search.findViewById(R.id.et_search)).setText("远帆");
        Host.tap(search.findViewById(R.id.tv_search));
        // The search answer arrives over the network, so the looper runs until the list narrows to
        // the one matching company.
        Host.waitUntil(() -> found.adapter.getData().size() == 1);
        assertEquals("浙江远帆物流有限公司", Host.text(Host.row(found.mRecyclerView, 0), R.id.tv_contacts));
    }

    @Test
    public void detailShowsPartnerCardCallsAndMarksTheLogRow() throws Exception {
        CallLogActivity activity = Robolectric.buildActivity(CallLogActivity.class).setup().get();
        SearchCallLogFragment f = log(activity);
        // Opening row 1 must hand the company call's id, call1, to the detail screen.
        Host.tap(Host.row(f.mRecyclerView, 1));
        CallDetailActivity detail = Host.next(activity);
        assertEquals("call1", detail.callId);
        Host.waitUntil(() -> !detail.adapter.getData().isEmpty());
        assertEquals(View.VISIBLE, detail.mLlCompanyCard.getVisibility());
        assertEquals(View.GONE, detail.mLlMemberCard.getVisibility());
        assertEquals("浙江远帆物流有限公司", detail.mTvCompanyName.getText().toString());
        // The QR image is read back from the image view's bitmap and decoded, so the test checks
        // what the picture actually encodes.
        assertEquals("companyId=c3", Host.qr(Host.bitmap(detail.mIvCompanyCode)));
        View call = Host.row(detail.mRecyclerview, 0);
        assertEquals("0571-88030003", Host.text(call, R.id.tv_phone));
        assertEquals("2分5秒", Host.text(call, R.id.tv_duration));

        // Marking opens a dialog. Choosing the second radio and confirming must update row 1 of
        // the CallLogActivity still underneath, not only the detail.
        Host.tap(detail.findViewById(R.id.ll_sign));
        Dialog sign = Host.latestDialog();
        RadioButton done = sign.findViewById(R.id.rb_call_sign_2);
        Host.tap(done);
        Host.tap(sign.findViewById(R.id.tv_ok));
        // Waiting for the dialog to close lets the mark request finish before row 1 is read again.
        Host.waitUntil(() -> !sign.isShowing());
        assertEquals("已成交", Host.text(Host.row(f.mRecyclerView, 1), R.id.tv_sign_content));
        assertEquals(View.VISIBLE, Host.row(f.mRecyclerView, 1).findViewById(R.id.iv_sign).getVisibility());

        // The partner company becomes a company contact of m1.
        Host.tap(detail.findViewById(R.id.ll_add_contacts));
        // The success toast shows the add request has finished. The company list is then read
        // straight from the backend, not from a screen.
        Host.waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // The rows are turned into one string, so a failed assertion prints them whole as its
        // message.
        String companies = Host.post("/member/mark/company/select", Collections.singletonMap("keyword", "远帆"), JsonElement.class).getPages().getRows().toString();
        assertTrue(companies, companies.contains("\"companyId\":\"c3\""));
    }

    @Test
    public void memberPartnerShowsPersonalCard() throws Exception {
        CallLogActivity activity = Robolectric.buildActivity(CallLogActivity.class).setup().get();
        Host.tap(Host.row(log(activity).mRecyclerView, 0));
        CallDetailActivity detail = Host.next(activity);
        Host.waitUntil(() -> !detail.adapter.getData().isEmpty());
        assertEquals(View.VISIBLE, detail.mLlMemberCard.getVisibility());
        assertEquals("王晓敏", detail.mTvMemberName.getText().toString());
        assertEquals("memberId=m2", Host.qr(Host.bitmap(detail.mIvMemberCode)));
        View call = Host.row(detail.mRecyclerview, 0);
        assertEquals("40秒", Host.text(call, R.id.tv_duration));
        assertFalse(Host.text(call, R.id.tv_phone).equals("13800000002"));
    }

    /**
     * With member 13800000002 logged in, the test dials 21 calls through the backend, then checks
     * that both the partner list and a call's detail recover when loading more fails once.
     */
    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() {
        // m2 calls ten others and c3 eleven times: 12 partners and 11 calls with c3, two pages each.
        Host.loginAs("13800000002");
        List<String> targets = new ArrayList<>(Arrays.asList("c1", "c2", "c4", "c5", "c6", "c7", "c8", "m3", "m4", "m5"));
        targets.addAll(Collections.nCopies(11, "c3"));
        String callId = null;
        for (String target : targets) {
            Map<String, Object> call = new HashMap<>();
            call.put("callNumber", "13800000002");
            call.put("answerNumber", "0571-88030003");
            // targetType is 2 for company ids, which start with c, and 1 for member ids.
            call.put("targetType", target.startsWith("c") ? "2" : "1");
            call.put("targetId", target);
            // Only the last call's id survives the loop. It is one of the eleven calls with c3, so
            // the detail below lists those.
            callId = Host.post("/call/dial", call, JsonObject.class).getData().get("callId").getAsString();
        }
        SearchCallLogFragment f = log(Robolectric.buildActivity(CallLogActivity.class).setup().get());
        // The first page holds 10 of the 12 partners. The first load-more fails, and the retry
        // must add the remaining 2 to make 12.
        Host.loadMoreAfterFailure(f.mSmartRefreshLayout, "/call/history/search", 12);
        CallDetailActivity detail = Robolectric.buildActivity(CallDetailActivity.class, new Intent().putExtra("callId", callId)).setup().get();
        // The detail's first page holds 10 of the 11 calls with c3, and after the failed attempt
        // the retry must reach 11.
        Host.waitUntil(() -> detail.adapter.getData().size() == 10);
        Host.loadMoreAfterFailure(detail.mSmartRefreshLayout, "/call/history/detail", 11);
    }
}
