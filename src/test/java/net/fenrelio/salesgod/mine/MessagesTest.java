/*
 * Checks the message list, the feedback form and the correction records against a server started
 * once for the class. The titles helper renders each message as its title plus a * when its read
 * flag is "0", so one string comparison checks both order and read state. The message test runs
 * reading, edit mode, check all, delete and a pull to refresh in sequence on one screen. The
 * correction tests switch the status filter, clear every record, and ask for a failed load-more
 * page again.
 */
package net.fenrelio.salesgod.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenrelio.salesgod.Host;
import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.main.fragment.MineFragment;
import net.fenrelio.salesgod.mine.activity.ErrorCorrectionRecordActivity;
import net.fenrelio.salesgod.mine.activity.FeedbackActivity;
import net.fenrelio.salesgod.mine.activity.message.MessageActivity;
import net.fenrelio.salesgod.mine.activity.message.MessageDetailActivity;
import net.fenrelio.salesgod.network.bean.MessageBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The messages (read, edit mode, check all, delete), the feedback and the correction records.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Runs once before any test, so all tests use the same server.
     */
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /**
     * Runs before each test and before the test's own login.
     */
    @Before
    public void device() {
        Host.device();
    }

    private static List<String> titles(MessageActivity messages) {
        List<String> titles = new ArrayList<>();
        for (MessageBean message : messages.adapter.getData()) {
            // A * marks a message whose read flag is "0".
            titles.add(message.getTitle() + (message.getReaded().equals("0") ? "*" : ""));
        }
        return titles;
    }

    @Test
    public void messagesAreReadEditedAndDeleted() {
        Host.loginAs("13800000001");
        MineFragment mine = Screens.mineTab();
        MessageActivity messages = Screens.openMenu(mine, "我的消息");
        RecyclerView list = messages.findViewById(R.id.recyclerview);
        // The three seeded messages, of which the first two start unread.
        Host.waitUntil(() -> messages.adapter.getData().size() == 3);
        assertEquals("[新的访客*, 充值到账*, 认领成功]", titles(messages).toString());
        assertEquals(View.VISIBLE, Host.row(list, 0).findViewById(R.id.v_readed_state).getVisibility());

        // Opening a message marks it read, and the list updates to drop the * and hide that row's
        // unread dot.
        Host.tap(Host.row(list, 0));
        MessageDetailActivity detail = Host.next(messages);
        assertEquals("王晓敏浏览了您的企业名片", Screens.text(detail, R.id.tv_message_content));
        Host.waitUntil(() -> titles(messages).get(0).equals("新的访客"));
        assertEquals(View.GONE, Host.row(list, 0).findViewById(R.id.v_readed_state).getVisibility());

        // The right text switches to edit mode: it changes to its done label and shows the bottom
        // bar and the row checkboxes.
        Host.tap(messages.titleBar.rightText);
        assertEquals("完成", messages.titleBar.rightText.getText().toString());
        assertEquals(View.VISIBLE, messages.mClBottom.getVisibility());
        assertEquals(View.VISIBLE, Host.row(list, 2).findViewById(R.id.cb_message).getVisibility());
        // Deleting with nothing checked only shows a toast.
        assertEquals("请选择要删除的消息", Screens.toastOf(() -> Screens.click(messages, R.id.tv_delete)));
        // Check all toggles: the first tap checks all three, the second unchecks them all.
        Host.tap(messages.mCbCheckAll);
        assertEquals(3, messages.adapter.getCheckedItems().size());
        Host.tap(messages.mCbCheckAll);
        assertEquals(0, messages.adapter.getCheckedItems().size());
        // Checks only the second row, so deleting leaves the first and third messages.
        Host.tap(Host.row(list, 1).findViewById(R.id.cb_message));
        Screens.click(messages, R.id.tv_delete);
        Host.waitUntil(() -> messages.adapter.getData().size() == 2);
        assertEquals("[新的访客, 认领成功]", titles(messages).toString());

        Host.tap(messages.titleBar.rightText);
        assertEquals(View.GONE, messages.mClBottom.getVisibility());
        // Empties the adapter locally, then a 300 pixel pull reloads from the server. Getting the
        // same two rows back shows the delete reached the server.
        messages.adapter.clearData();
        Host.drag(messages.findViewById(R.id.smartrefreshlayout), 300);
        Host.waitUntil(() -> messages.adapter.getData().size() == 2);
        assertEquals("[新的访客, 认领成功]", titles(messages).toString());
    }

    @Test
    public void feedbackNeedsContent() {
        Host.loginAs("13800000002");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals("请输入意见反馈内容", Screens.toastOf(() -> Screens.click(feedback, R.id.btn_submit)));
        // Text of spaces only is refused like empty text.
        Screens.type(feedback, R.id.et_content, "   ");
        assertEquals("请输入意见反馈内容", Screens.toastOf(() -> Screens.click(feedback, R.id.btn_submit)));
        assertFalse(feedback.isFinishing());
        Screens.type(feedback, R.id.et_content, "希望增加按行业筛选附近客户");
        assertEquals("感谢您的反馈", Screens.toastOf(() -> Screens.click(feedback, R.id.btn_submit)));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void correctionRecordsByStatusAndClearedAll() {
        Host.loginAs("13800000002");
        ErrorCorrectionRecordActivity records = Robolectric.buildActivity(ErrorCorrectionRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerview);
        // The first status tab loads empty. With nothing to clear, the right text opens no dialog,
        // so the latest dialog stays the same object.
        Screens.loaded();
        assertEquals(0, records.adapter.getData().size());
        Dialog before = Host.latestDialog();
        Host.tap(records.titleBar.rightText);
        assertSame(before, Host.latestDialog());

        // The second status tab holds one handled record.
        Screens.click(records, R.id.rb_status_2);
        Screens.loaded();
        assertEquals(1, records.adapter.getData().size());
        View row = Host.row(list, 0);
        assertEquals("杭州云栖广告传媒有限公司：第二个座机号码已停用", Host.text(row, R.id.tv_error_correction_content));
        assertEquals("处理成功", Host.text(row, R.id.tv_error_correction_state));

        // With a record present, the right text now opens a confirm dialog.
        Host.tap(records.titleBar.rightText);
        Dialog confirm = Host.latestDialog();
        assertNotSame(before, confirm);
        Host.tap(confirm.findViewById(R.id.tv_ok));
        Host.waitUntil(() -> !confirm.isShowing());
        assertEquals(0, records.adapter.getData().size());
        // Switching tabs away and back reloads the list, and it is still empty, showing that the
        // clear was done on the server.
        Screens.click(records, R.id.rb_status_1);
        Screens.click(records, R.id.rb_status_2);
        Screens.loaded();
        assertEquals(0, records.adapter.getData().size());
    }

    @Test
    public void aFailedLoadMoreOfTheCorrectionRecordsIsAskedAgain() {
        Host.loginAs("13800000004");
        // Eleven records, one more than the first page of 10 shown below.
        for (int i = 0; i < 11; i++) {
            Map<String, Object> correction = new HashMap<>();
            correction.put("companyId", "c1");
            correction.put("content", "第" + i + "个座机号码已停用");
            Host.post("/correction/save", correction, Object.class);
        }
        ErrorCorrectionRecordActivity records = Robolectric.buildActivity(ErrorCorrectionRecordActivity.class).setup().get();
        Host.waitUntil(() -> records.adapter.getData().size() == 10);
        // Hands the refresh layout, the endpoint and the expected total of 11 to
        // Host.loadMoreAfterFailure.
        Host.loadMoreAfterFailure(records.mSmartRefreshLayout, "/correction/select", 11);
    }
}
