/*
 * Holds one company's details, including products, an extra phone list and a location, and defines
 * equality by id alone. equals and hashCode both read only id, which keeps them consistent for
 * hash sets and maps. id has a public field and setter, so it must not change while the bean sits
 * in a hash set or serves as a map key, since later lookups would use the new hash.
 */
package net.fenrelio.salesgod.network.bean;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class CompanyBean implements Serializable {
    public String address;//企业地址
    public String album;//相册
    public String businessScope;//经营范围
    public String card;//名片
    /**
     * collected is a string, not a boolean, so tests on it compare text.
     */
    public String collected;//收藏
    public String email;//企业邮箱
    public String id;//公司id
    public String industry;//所属行业
    public String introduction;//简介
    public String leadTitle;//线索标题
    public String legalPerson;//法定代表人
    public LocationBean location;//经纬度
    public String logo;//标识
    public String name;//公司名称
    public String phone;//企业电话
    /**
     * phones holds extra numbers beside the single phone field, and getPhones returns the stored
     * list itself rather than a copy.
     */
    public List<String> phones;//更多電話
    /**
     * products is stored and returned by reference, so edits through getProducts change this bean.
     */
    public List<ProductBean> products;//产品
    public String status;//公司状态
    /**
     * tags is one string, so splitting it into separate tags is left to callers.
     */
    public String tags;//标签
    public String url;//历史链接


    /**
     * Equality rests on id alone. Two beans with the same id match even when every other field
     * differs, and two null ids also match. contains, indexOf and remove on lists of CompanyBean
     * follow this rule, and hashCode follows the id too, for sets and map keys. No bean equals
     * null.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null)
            return false;

        if (obj instanceof CompanyBean) {
            CompanyBean model = (CompanyBean) obj;
            // Objects.equals does not throw on null ids, and it treats a null id and a set id as
            // unequal.
            if (!Objects.equals(this.id, model.getId()))
                return false;
            return true;
        }

        // obj is not a CompanyBean at this point, so Object.equals compares references and the
        // result is false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which agrees with beans that have null ids being equal.
        return Objects.hashCode(id);
    }

    public String getAddress() {
        return address;
    }

    public String getAlbum() {
        return album;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public String getCard() {
        return card;
    }

    public String getCollected() {
        return collected;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getIndustry() {
        return industry;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getLeadTitle() {
        return leadTitle;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public LocationBean getLocation() {
        return location;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public List<String> getPhones() {
        return phones;
    }

    public List<ProductBean> getProducts() {
        return products;
    }

    public String getStatus() {
        return status;
    }

    public String getTags() {
        return tags;
    }

    public String getUrl() {
        return url;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setCollected(String collected) {
        this.collected = collected;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setLeadTitle(String leadTitle) {
        this.leadTitle = leadTitle;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhones(List<String> phones) {
        this.phones = phones;
    }

    public void setProducts(List<ProductBean> products) {
        this.products = products;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
