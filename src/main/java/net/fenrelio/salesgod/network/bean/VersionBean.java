/*
 * Holds the newest Android release the server reports: the version text, whether the update is
 * required, the notes and the download address, all as strings.
 */
package net.fenrelio.salesgod.network.bean;

import java.io.Serializable;

/**
 * 最新版本信息 (/lastVersion).
 */
public class VersionBean implements Serializable {

    public String android_version;//版本号, e.g. 1.0.1
    /**
     * A string flag, so it is compared with "1" or "0" rather than parsed as a number.
     */
    public String android_is_must;//"1" 强制更新, "0" 可忽略
    public String android_update_content;//更新内容
    public String android_download;//下载地址

    public String getAndroid_version() {
        return android_version;
    }

    public String getAndroid_is_must() {
        return android_is_must;
    }

    public String getAndroid_update_content() {
        return android_update_content;
    }

    public String getAndroid_download() {
        return android_download;
    }
}
