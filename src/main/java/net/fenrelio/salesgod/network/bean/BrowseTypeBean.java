/*
 * One browse record, with its kind as a raw string and its creation time as text. The nested
 * BrowseType enum lists the known kind strings, so a record's type is matched by comparing it with
 * getType() of each constant.
 */
package net.fenrelio.salesgod.network.bean;

import java.io.Serializable;

/**
 * 功能:最近浏览记录
 */
public class BrowseTypeBean implements Serializable {
    public String type;//  浏览类型
    public String createTime;//  创建时间

    public String getCreateTime() {
        return createTime;
    }

    public String getType() {
        return type;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * These strings are the same ones BrowseStatisticsBean uses as JSON keys for its counts.
     */
    public enum BrowseType
    {
        //名片浏览
        COMPANY_CARD("company-card"),
        COMPANY_DETAIL("company-detail"),
        COMPANY_PRODUCT("company-product"),
        //导航
        NAVIGATION("navigation"),
        CALL("call"),
        //主页
        VISIT("visit");

        public String type;
        BrowseType(String type){this.type = type;}
        public String getType(){return type;}
    }
}
