/*
 * Holds one top-up: the payment method's name, when it happened, and the amount as a BigDecimal so
 * the decimals stay exact.
 */
package net.fenrelio.salesgod.network.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 功能:充值记录
 */
public class RechargeBean implements Serializable {
    public String payName;//支付方式名称
    public String createTime;//充值时间
    public BigDecimal price;//充值金额

    public String getPayName() {
        return payName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public BigDecimal getPrice() {
        return price;
    }
}
