/*
 * Carries browse counts by kind plus a total, and Gson fills them from JSON. The hyphenated JSON
 * keys cannot be Java names, so SerializedName maps them onto companycard, companydetail and
 * companyproduct. The other fields bind by their own names. Each count is an int that stays 0 when
 * its key is absent.
 */
package net.fenrelio.salesgod.network.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 功能:最近浏览量接口数据
 */
public class BrowseStatisticsBean implements Serializable {
    /**
     * Each key read here, the three renamed ones included, is one of the type strings in
     * BrowseTypeBean.BrowseType; for example, COMPANY_CARD holds "company-card".
     */
    public int call;
    //名片浏览数
    @SerializedName("company-card")
    public int companycard;
    //公司详情浏览数
    @SerializedName("company-detail")
    public int companydetail;
    //公司产品浏览数
    @SerializedName("company-product")
    public int companyproduct;
    //导航次数
    public int navigation;
    //总浏览量
    public int total;
    //公司主页浏览量
    public int visit;

    public int getCall() {
        return call;
    }

    public int getCompanycard() {
        return companycard;
    }

    public int getCompanydetail() {
        return companydetail;
    }

    public int getCompanyproduct() {
        return companyproduct;
    }

    public int getNavigation() {
        return navigation;
    }

    public int getTotal() {
        return total;
    }

    public int getVisit() {
        return visit;
    }

    public void setCall(int call) {
        this.call = call;
    }

    public void setCompanycard(int companycard) {
        this.companycard = companycard;
    }

    public void setCompanydetail(int companydetail) {
        this.companydetail = companydetail;
    }

    public void setCompanyproduct(int companyproduct) {
        this.companyproduct = companyproduct;
    }

    public void setNavigation(int navigation) {
        this.navigation = navigation;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setVisit(int visit) {
        this.visit = visit;
    }
}
