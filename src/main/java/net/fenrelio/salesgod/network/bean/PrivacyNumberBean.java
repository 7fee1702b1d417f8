/*
 * Carries a call id paired with a middle number, both plain strings read and written without
 * checks.
 */
package net.fenrelio.salesgod.network.bean;

import java.io.Serializable;

/**
 * 功能:隐藏号码接口
 */
public class PrivacyNumberBean implements Serializable {
    public String callId;//中间号id
    public String middleNumber;//中间号码

    public String getCallId() {
        return callId;
    }

    public String getMiddleNumber() {
        return middleNumber;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setMiddleNumber(String middleNumber) {
        this.middleNumber = middleNumber;
    }
}
