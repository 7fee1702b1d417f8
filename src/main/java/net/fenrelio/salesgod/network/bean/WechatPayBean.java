/*
 * Holds the WeChat pay request fields returned by the order call. The JSON key "package" is a Java
 * keyword, so SerializedName maps it onto packageValue.
 */
package net.fenrelio.salesgod.network.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 功能:微信支付参数（/order/pay，payType 2），字段同微信 PayReq
 */
public class WechatPayBean implements Serializable {
    public String appid;
    public String partnerid;
    public String prepayid;
    @SerializedName("package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
