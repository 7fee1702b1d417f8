package net.fenrelio.salesgod.utils.jiguang;

import java.io.Serializable;

/**
 * A push payload: the JSON of a custom message (title, content) or of a notification's extras
 * (type "msg-dial" / "msg-hangup", callId, sender = the calling member's id). Parsed with
 * GsonUtils.fromJson.
 */
public class NotificationData implements Serializable {

    public String title;
    public String content;
    public String type;
    public String callId;
    public String sender;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getCallId() {
        return callId;
    }

    public String getSender() {
        return sender;
    }
}
