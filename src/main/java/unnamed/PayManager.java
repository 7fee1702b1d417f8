// Stand-in for the Alipay / WeChat pay hand-off (billing services are not rebuilt): every payment answers unpaid unless a test sets the next result.
package unnamed;

import android.content.Context;

import com.jeremyliao.liveeventbus.LiveEventBus;

import net.fenrelio.salesgod.network.bean.WechatPayBean;
import net.fenrelio.salesgod.wxapi.WeiXinHelper;

/**
 * 支付入口：支付宝结果发到 "aliPay"（9000 成功，6001 未支付），微信结果发到 "wechatPay"（WeiXinHelper type 3，errCode 0 成功，-2 未支付）。
 */
public class PayManager {
    /**
     * Result of the next payment only; no app code sets it (see setResultForTest).
     */
    public static boolean nextPaid;
    public Context context;

    public PayManager(Context context) {
        this.context = context;
    }

    public static PayManager with(Context context) {
        return new PayManager(context);
    }

    /**
     * Test hook: makes the next payment answer paid (true) or unpaid (false).
     */
    public static void setResultForTest(boolean paid) {
        nextPaid = paid;
    }

    public void pay(String alipayOrder) {
        LiveEventBus.get("aliPay").post(takeResult() ? 9000 : 6001);
    }

    public void pay(WechatPayBean wechatPayBean) {
        LiveEventBus.get("wechatPay").post(new WeiXinHelper(3, takeResult() ? 0 : -2));
    }

    private static boolean takeResult() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }
}
