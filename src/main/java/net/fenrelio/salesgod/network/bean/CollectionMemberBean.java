package net.fenrelio.salesgod.network.bean;

import java.io.Serializable;

/**
 * A saved personal contact, a row of /member/mark/contact/select. id is the row's own id (sent to
 * /member/mark/contact/delete); memberId is the contact's member id (card, call target).
 */
public class CollectionMemberBean implements Serializable {

    public String id;//人脉记录id
    public String memberId;//会员id
    public String userName;//姓名
    public String avatar;//头像
    public String title;//职务
    public String phone;//电话
    public String origin;//来源 app/qrcode/share/push

    public String getId() {
        return id;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getPhone() {
        return phone;
    }

    public String getOrigin() {
        return origin;
    }
}
