/*
 * Holds one visitor row: what kind of visitor it is, how to show and reach it, and when it last
 * browsed. All fields are public and read through plain getters.
 */
package net.fenrelio.salesgod.network.bean;

import java.io.Serializable;

/**
 * 功能:浏览过名片的访客（公司或个人）及其最近一次浏览时间
 */
public class BrowseCompanyBean implements Serializable {
    public String targetType;//"company" 或 "member"
    public String targetId;
    public String targetName;
    public String targetAvatar;
    /**
     * Kept as text; nothing here parses it into a date.
     */
    public String maxTime;//最近浏览时间 "日期 时间"
    public String phone;

    public String getTargetType() {
        return targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public String getPhone() {
        return phone;
    }
}
