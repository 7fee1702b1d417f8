/*
 * Collects one call log entry: the call and answer numbers, the call's code, message and id, a
 * contact with company, tags and products, and a separate target party. Every field except
 * products is a String, lastTime included, so any ordering or parsing of times happens outside
 * this class. The fields are public, and each getter and setter only reads or assigns without
 * checks, so nulls pass through unchanged.
 */
package net.fenrelio.salesgod.network.bean;

import java.io.Serializable;
import java.util.List;

public class CallLogBean implements Serializable {
    public String address;
    public String answerNumber;
    public String avatar;
    public String callCode;
    /**
     * callId is a plain string; this class neither generates nor checks it.
     */
    public String callId;
    public String callMsg;
    public String callNumber;
    public String card;
    public String companyId;
    public String companyName;
    public String describe;
    /**
     * direction is a raw string, and nothing in this class ties it to
     * CallDetailBean.DirectionType, so any value the source sends is kept as is.
     */
    public String direction;
    public String email;//联系人邮箱
    public String lastTime;
    public String leadTitle;
    public String logo;
    public String memberId;
    public String name;
    /**
     * phone is stored apart from callNumber and answerNumber, and setting one never updates the
     * others.
     */
    public String phone;//联系人电话
    /**
     * products is kept by reference: getProducts returns the stored list itself, so changes made
     * through it show up in this bean, and setProducts keeps the caller's list without copying it.
     */
    public List<ProductBean> products;
    public String purpose;
    /**
     * tags is a single string, not a list, so any splitting into separate tags is left to callers.
     */
    public String tags;
    /**
     * targetAvatar, targetId, targetName and targetType form a group separate from avatar, name
     * and memberId, and nothing here copies one group into the other.
     */
    public String targetAvatar;
    public String targetId;
    public String targetName;
    public String targetType;
    public String title;//联系人职务
    public String url;


    public String getAddress() {
        return address;
    }

    public String getAnswerNumber() {
        return answerNumber;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCallCode() {
        return callCode;
    }

    public String getCallId() {
        return callId;
    }

    public String getCallMsg() {
        return callMsg;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public String getCard() {
        return card;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDescribe() {
        return describe;
    }

    public String getDirection() {
        return direction;
    }

    public String getEmail() {
        return email;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getLeadTitle() {
        return leadTitle;
    }

    public String getLogo() {
        return logo;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns null when no list was ever set, because the field has no initial value.
     */
    public List<ProductBean> getProducts() {
        return products;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getTags() {
        return tags;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAnswerNumber(String answerNumber) {
        this.answerNumber = answerNumber;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCallCode(String callCode) {
        this.callCode = callCode;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setCallMsg(String callMsg) {
        this.callMsg = callMsg;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setLeadTitle(String leadTitle) {
        this.leadTitle = leadTitle;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProducts(List<ProductBean> products) {
        this.products = products;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTargetAvatar(String targetAvatar) {
        this.targetAvatar = targetAvatar;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
