/*
 * Holds one VIP package: its id, its name, an exact BigDecimal price and a "1"-means-recommended
 * flag. The checked flag is toggled through setChecked by the list screen to mark the chosen
 * package.
 */
package net.fenrelio.salesgod.network.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 功能:VIP套餐价格
 */
public class VipPriceBean implements Serializable {
    public String vipId;
    public String name;//套餐名称
    public BigDecimal price;
    public String recommend;//"1" 推荐
    public boolean checked;//界面选中状态，服务端不返回

    public String getVipId() {
        return vipId;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getRecommend() {
        return recommend;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
