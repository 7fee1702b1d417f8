/*
 * Lists the contact sources, each paired with the lowercase string that getOrigin returns.
 */
package net.fenrelio.salesgod.network.bean;

import java.io.Serializable;

/**
 * 功能:联系人来源String
 */
public enum ContactsOriginType implements Serializable {
    APP("app"),QRCODE("qrcode"),SHARE("share"),PUSH("push");

    public String origin;

    ContactsOriginType(String origin) {
        this.origin = origin;
    }

    public String getOrigin() {
        return origin;
    }
}
