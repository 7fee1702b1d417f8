/*
 * Carries one correction report: who submitted it and when, the company it concerns, the place and
 * text of the correction, the reviewer's name and reply, and a status. Every field is a String
 * with a plain getter and setter, so nothing here checks or converts values.
 */
package net.fenrelio.salesgod.network.bean;

import java.io.Serializable;

/**
 * 功能:纠错记录
 */
public class ErrorCorrectionRecordBean implements Serializable {
    public String commitName;//	提交人
    /**
     * commitTime is text, so sorting by time has to parse it first, because string order need not
     * match time order.
     */
    public String commitTime;//	提交时间
    public String companyId;//	公司id
    public String companyName;//	公司名称
    public String content;//	纠错内容
    public String id;//	id
    public String place;//	纠错位置
    /**
     * status is text, so checks compare strings, for example "2".equals(status) for the passing
     * code; status.equals("2") would throw when status is null.
     */
    public String status;//	状态 0 待审核 1拒绝 2通过
    public String verifierContent;//	审核内容
    public String verifierName;//	审核人名字

    public String getCommitName() {
        return commitName;
    }

    public String getCommitTime() {
        return commitTime;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getPlace() {
        return place;
    }

    public String getStatus() {
        return status;
    }

    public String getVerifierContent() {
        return verifierContent;
    }

    public String getVerifierName() {
        return verifierName;
    }

    public void setCommitName(String commitName) {
        this.commitName = commitName;
    }

    public void setCommitTime(String commitTime) {
        this.commitTime = commitTime;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVerifierContent(String verifierContent) {
        this.verifierContent = verifierContent;
    }

    public void setVerifierName(String verifierName) {
        this.verifierName = verifierName;
    }
}
