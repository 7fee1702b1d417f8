/*
 * Holds one charge for a call: who the call was with, how long it lasted, when it was charged and
 * the amount. The amount is a BigDecimal, so it keeps its exact decimal digits.
 */
package net.fenrelio.salesgod.network.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 功能:消费记录（一次通话的扣费）
 */
public class ConsumeBean implements Serializable {
    public String name;//通话对象
    public String duration;//通话时长
    public String createTime;//消费时间
    public BigDecimal itemPrice;//消费金额

    public String getName() {
        return name;
    }

    public String getDuration() {
        return duration;
    }

    public String getCreateTime() {
        return createTime;
    }

    public BigDecimal getItemPrice() {
        return itemPrice;
    }
}
