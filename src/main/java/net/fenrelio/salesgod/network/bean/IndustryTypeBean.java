/*
 * Describes an industry category as a tree: each node has a name and child nodes of the same type,
 * plus a checked flag used only on the client.
 */
package net.fenrelio.salesgod.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 行业分类 (GET /industryType): 一级分类带 children 二级分类
 */
public class IndustryTypeBean implements Serializable {
    public String name;//分类名称
    public List<IndustryTypeBean> children;//下级分类
    /**
     * Not filled by the server, so it stays false unless setChecked changes it.
     */
    public boolean checked;//是否选中（客户端状态）

    public String getName() {
        return name;
    }

    public List<IndustryTypeBean> getChildren() {
        return children;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
