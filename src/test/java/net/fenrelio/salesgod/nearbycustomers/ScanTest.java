/*
 * Tests what the first tab does with a scan result. Tapping iv_scanner must start CaptureActivity
 * for a result, and the test answers with an intent whose codedContent string picks the branch. A
 * memberId= or companyId= code brings up a confirm dialog whose OK adds a personal or company
 * card; the test then posts to the server's list endpoints and expects origin qrcode. A web
 * address starts a browser view intent, and other text, such as a Wi-Fi string, is shown as a
 * toast. Each test logs in as the same account first.
 */
package net.fenrelio.salesgod.nearbycustomers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.yzq.zxinglibrary.android.CaptureActivity;
import net.fenrelio.salesgod.Host;
import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.main.activity.MainActivity;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import unnamed.QrCodeUtils;

/**
 * The scanner of the first tab: iv_scanner starts CaptureActivity, whose "codedContent" the tab
 * handles.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void setUp() throws Exception {
        Host.device();
        Host.loginAs("13800000001");
    }

    /** Taps iv_scanner and answers the scan with the code, as the system hands a result back. */
    private static void scan(MainActivity main, String code) {
        Nearby.tab(main).getView().findViewById(R.id.iv_scanner).performClick();
        // The start-for-result is recorded asynchronously, so the helper waits for it before
        // taking it.
        Host.waitUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), asked.intent.getComponent().getClassName());
        // receiveResult delivers RESULT_OK to the activity with the request code of the recorded
        // intent, as if CaptureActivity had finished with this content.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
    }

    private static List<?> rows(String path) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", 0);
        // Only page 0 is fetched, and the tests read its first row, so they expect the added
        // record there.
        return Host.post(path, params, Object.class).getPages().getRows();
    }

    @Test
    public void personalCardPictureAddsAContact() throws Exception {
        MainActivity main = Nearby.main();
        Nearby.loaded(main);
        // A real 300×300 QR picture of "memberId=m4" is written as PNG, so the decode path runs,
        // not only the hand-made result used by scan.
        File picture = new File("target/scan-memberId.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        QrCodeUtils.createQrCode("memberId=m4", 300, 300, null).compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(picture.toPath(), png.toByteArray());
        Nearby.tab(main).getView().findViewById(R.id.iv_scanner).performClick();
        Host.waitUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // CaptureActivity gets the recorded intent plus imagePath, must finish with RESULT_OK, and
        // its own result intent is passed back unchanged.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(asked.intent).putExtra("imagePath", picture.getAbsolutePath())).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());

        Dialog confirm = Host.latestDialog();
        assertEquals("确定将该个人名片添加至我的人脉？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.tv_ok).performClick();
        // Adding is asynchronous; the success toast is the signal that it finished before the
        // server is queried.
        Host.waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<?, ?> contact = (Map<?, ?>) rows("/member/mark/contact/select").get(0);
        assertEquals("m4", contact.get("memberId"));
        assertEquals("qrcode", contact.get("origin"));
    }

    @Test
    public void companyCodeAddsTheCompany() {
        MainActivity main = Nearby.main();
        Nearby.loaded(main);
        scan(main, "companyId=c7");
        Dialog confirm = Host.latestDialog();
        assertEquals("确定将该企业名片添加至我的人脉？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.tv_ok).performClick();
        Host.waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<?, ?> company = (Map<?, ?>) rows("/member/mark/company/select").get(0);
        assertEquals("杭州百味食品贸易有限公司", company.get("name"));
        assertEquals("qrcode", company.get("origin"));
    }

    @Test
    public void otherTextIsShownAndWebAddressOpensTheBrowser() {
        MainActivity main = Nearby.main();
        Nearby.loaded(main);
        scan(main, "WIFI:S:office;;");
        // Text that is neither an id code nor a web address is shown verbatim as a toast.
        assertEquals("WIFI:S:office;;", ShadowToast.getTextOfLatestToast());

        // Moves the main looper's clock on by one second before the second scan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scan(main, "http://www.qinghe.example");
        Intent browser = shadowOf(main).getNextStartedActivity();
        // A web address must open ACTION_VIEW with the scanned address as its data, unchanged.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.qinghe.example", browser.getDataString());
    }
}
