package net.fenrelio.salesgod.network.bean;

import java.io.Serializable;

/**
 * One product picture of a company, as /company/image/product/save answers it and /company/save
 * sends it back inside "products".
 */
public class ProductBean implements Serializable {

    public String imageId;//图片id
    public String name;//产品名称
    public String intro;//产品简介
    public String url;//图片地址
    public String recommend;//"1" 推荐

    public String getImageId() {
        return imageId;
    }

    public String getUrl() {
        return url;
    }

    public String getRecommend() {
        return recommend;
    }
}
