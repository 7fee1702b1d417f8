/*
 * Describes one list entry with an id, a sort key, a name, and an image given either as a resource
 * id or as a URL. The four constructors differ in whether sortId is given and which image form is
 * set. Any field a constructor skips keeps its default value.
 */
package net.fenrelio.salesgod.network.bean;

import java.io.Serializable;

public class MineDataBean implements Serializable{

    public int id;
    public int sortId;
    public String name;
    public int imgRes;
    public String imgUrl;

    /**
     * Leaves sortId and imgRes at 0; for example, new MineDataBean(3, "Info", url) has sortId 0
     * and imgRes 0, so a reader tells the image form apart by whether imgUrl is set.
     */
    public MineDataBean(int id, String name, String imgUrl) {
        this.id = id;
        this.name = name;
        this.imgUrl = imgUrl;
    }

    /**
     * Leaves imgUrl null and sortId 0.
     */
    public MineDataBean(int id, String name, int imgRes) {
        this.id = id;
        this.name = name;
        this.imgRes = imgRes;
    }

    public MineDataBean(int id, int sortId, String name, String imgUrl) {
        this.id = id;
        this.sortId = sortId;
        this.name = name;
        this.imgUrl = imgUrl;
    }

    public MineDataBean(int id, int sortId, String name, int imgRes) {
        this.id = id;
        this.sortId = sortId;
        this.name = name;
        this.imgRes = imgRes;
    }

    public int getId() {
        return id;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public int getSortId() {
        return sortId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }
}
