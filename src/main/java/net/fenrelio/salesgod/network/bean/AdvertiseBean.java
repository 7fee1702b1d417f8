package net.fenrelio.salesgod.network.bean;

import java.io.Serializable;

/**
 * 启动广告: the picture shown on the splash screen.
 */
public class AdvertiseBean implements Serializable {

    public String image;//广告图片地址

    public String getImage() {
        return image;
    }
}
