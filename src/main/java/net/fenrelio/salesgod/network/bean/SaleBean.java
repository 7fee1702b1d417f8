/*
 * Holds one salesperson attached to a company. name, title, phone and authority have setters and
 * can be edited on the client; id and avatar have only getters.
 */
package net.fenrelio.salesgod.network.bean;

import java.io.Serializable;

/**
 * 功能:公司绑定的销售人员
 */
public class SaleBean implements Serializable {
    public String id;//销售人员的会员id
    public String name;
    public String title;//职位
    public String phone;
    public String avatar;
    /**
     * To check one right, look for its name among the comma-separated parts. For example,
     * "view_visit_log,set_tags" grants view_visit_log and set_tags but not view_browse_log.
     */
    public String authority;//权限，逗号分隔：view_visit_log,view_browse_log,set_tags

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAuthority() {
        return authority;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }
}
