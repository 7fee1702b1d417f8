/*
 * Holds one visit record: the person visited, their company and its logo, the customer grade, when
 * the visit happened and what was discussed. Only grade, visitTime and remark have setters, so
 * only those three can change after parsing; everything else is read through getters.
 */
package net.fenrelio.salesgod.network.bean;

import java.io.Serializable;

/**
 * 功能:拜访记录
 */
public class VisitRecordBean implements Serializable {
    public String id;
    public String name;//拜访对象
    public String avatar;
    public String companyId;
    public String companyName;
    public String logo;//公司标识
    public String grade;//客户等级 A-E
    /**
     * Stored as text in that pattern; setVisitTime takes any string and does not check the format.
     */
    public String visitTime;//拜访时间 yyyy/MM/dd HH:mm:ss
    public String remark;//拜访内容

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLogo() {
        return logo;
    }

    public String getGrade() {
        return grade;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
