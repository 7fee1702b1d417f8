/*
 * Holds a member's profile and session data: contact details, a nested CompanyBean, membership
 * type and VIP fields, and the session token. Every field except company is a String, the flags
 * authority and locked included. The accessors only read or assign.
 */
package net.fenrelio.salesgod.network.bean;

import java.io.Serializable;

/**
 * 功能:会员信息
 */
public class MemberBean implements Serializable {
    public String address;//地址
    /**
     * authority is text, so a check has to parse or compare it; Boolean.parseBoolean reads "TRUE"
     * and "true" alike and gives false for null.
     */
    public String authority;//TRUE表示有权限执行此操作，FALSE表示无权限操作
    public String avatar;//头像
    public String card;//电子名片
    /**
     * company is a CompanyBean, whose equality rests on its id, so two members' companies compare
     * equal whenever the ids match.
     */
    public CompanyBean company;//公司
    public String createTime;//创建时间
    public String email;//邮箱
    public String gender;//性别（未填写为空）
    public String lastLoginTime;//最后登录时间
    /**
     * locked is text in the same way, and Boolean.parseBoolean gives the same results for its
     * lowercase forms.
     */
    public String locked;//是否被锁定（true：是，false：否）
    public String memberId;//会员id
    public String passport;//证件号码
    public String phone;//手机
    public String remark;//备注
    public String title;//职位
    /**
     * token lives only in this object's field, and nothing in this class stores or clears it
     * elsewhere.
     */
    public String token;//SESSION凭证
    /**
     * type is a raw string with no enum, so compare it case-sensitively against the spellings in
     * its comment, for example "Vip".
     */
    public String type;//会员类型 Free:免费会员 Vip: vip 会员 Developer: 线索提供者
    public String userName;//用户名
    /**
     * vipExpireTime is text, so checking expiry means parsing it first.
     */
    public String vipExpireTime;//vip过期时间
    /**
     * When vipGrade follows the form in its comment, splitting it on '_' gives four parts in that
     * order.
     */
    public String vipGrade;//vip等级（Free_会员等级_开始时间_到期时间）

    public String getAddress() {
        return address;
    }

    public String getAuthority() {
        return authority;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCard() {
        return card;
    }

    public CompanyBean getCompany() {
        return company;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getLocked() {
        return locked;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getPassport() {
        return passport;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemark() {
        return remark;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }

    public String getVipGrade() {
        return vipGrade;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setCompany(CompanyBean company) {
        this.company = company;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVipExpireTime(String vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    public void setVipGrade(String vipGrade) {
        this.vipGrade = vipGrade;
    }
}
