/*
 * Carries the type and error code of a WeChat callback. Both are set in the constructor and read
 * through getters.
 */
package net.fenrelio.salesgod.wxapi;

/**
 * 微信回调结果，经 LiveEventBus "wechatPay" 传给页面：type 3 为支付，errCode 0 为成功。
 */
public class WeiXinHelper {
    public int type;
    public int errCode;

    public WeiXinHelper(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }

    public int getErrCode() {
        return errCode;
    }
}
