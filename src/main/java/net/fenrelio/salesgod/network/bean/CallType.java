/*
 * Names the two call message kinds, each paired with the string that getCallType returns.
 */
package net.fenrelio.salesgod.network.bean;

public enum  CallType {
    MSG_DIAL("msg-dial"),MSG_HANGUP("msg-hangup");

    public String callType;
    CallType(String callType) {
        this.callType = callType;
    }

    public String getCallType() {
        return callType;
    }
}
