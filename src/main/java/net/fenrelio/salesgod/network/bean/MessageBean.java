/*
 * Holds one notification from the message list. readed is a string, not a boolean; setReaded lets
 * the client mark a message read locally, and checked tracks selection while editing.
 */
package net.fenrelio.salesgod.network.bean;

import java.io.Serializable;

/**
 * 我的消息 (POST /notification/list)
 */
public class MessageBean implements Serializable {
    public String id;//消息id
    public String title;//标题
    public String createAt;//创建时间
    public String content;//内容
    public String readed;//"0" 未读, "1" 已读
    public boolean checked;//编辑时是否选中（客户端状态）

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getContent() {
        return content;
    }

    public String getReaded() {
        return readed;
    }

    /**
     * Takes the same "0"/"1" strings the server sends, so readers compare against those strings
     * rather than parse them.
     */
    public void setReaded(String readed) {
        this.readed = readed;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
