/*
 * One call entry, with dial time, duration and description kept as text, plus a direction and a
 * phone. direction holds a raw string. The nested DirectionType enum supplies the three values
 * named in the field's comment, so a direction is checked by comparing the string with getType()
 * of a constant; for example, DirectionType.FAIL.getType() yields "fail".
 */
package net.fenrelio.salesgod.network.bean;

import java.io.Serializable;

public class CallDetailBean implements Serializable {

    public String dialTime;//拨打时间
    public String duration;//通话时间
    public String describe;//描述
    public String direction;//类型 发送:send 接收:recv 外呼失败:fail
    public String phone;

    public String getDescribe() {
        return describe;
    }

    public String getDialTime() {
        return dialTime;
    }

    public String getDirection() {
        return direction;
    }

    public String getDuration() {
        return duration;
    }

    public String getPhone() {
        return phone;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setDialTime(String dialTime) {
        this.dialTime = dialTime;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public enum DirectionType
    {
        /**
         * A direction string outside these three matches no constant.
         */
        SEND("send"),RECV("recv"),FAIL("fail");

        public String type;
        DirectionType(String type){this.type = type;}

        public String getType() {
            return type;
        }
    }
}
