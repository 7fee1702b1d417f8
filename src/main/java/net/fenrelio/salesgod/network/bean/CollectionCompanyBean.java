/*
 * Holds one saved company entry with its registration details, contact data, two location objects,
 * products, and the links it came from. It keeps the default Object equality, unlike CompanyBean,
 * so two instances with equal ids are still distinct in lists and sets. The fields are public, and
 * every accessor only reads or assigns.
 */
package net.fenrelio.salesgod.network.bean;

import java.io.Serializable;
import java.util.List;

public class CollectionCompanyBean implements Serializable {

    public String address;//企业地址
    public String album;//相册
    public String businessScope;//经营范围
    public String card;//名片
    /**
     * companyId is independent of id, and neither setter touches the other, so each lookup must
     * pick the field it needs.
     */
    public String companyId;//公司id
    public String companyType;//公司类型
    /**
     * createTime is the only primitive field, so it reads 0 when never set; every other field is
     * an object type that stays null until set.
     */
    public long createTime;//创建时间
    public String email;//企业邮箱
    /**
     * establishDate is text while createTime is a long, so the two dates need different handling.
     */
    public String establishDate;//成立日期
    public String id;//id
    /**
     * This field is named industryInvolved here but industry in CompanyBean, so copying between
     * the two types has to map the name by hand.
     */
    public String industryInvolved;//所属行业
    public String introduction;//简介
    public String leadTitle;//线索标题
    public String legalPerson;//法定代表人
    /**
     * location and position are two separate objects, and setting one leaves the other as it was.
     */
    public LocationBean location;//经纬度
    public String logo;//标识
    /**
     * This field corresponds to phones in CompanyBean. The list is stored and returned by
     * reference, so edits made through getMorePhone change this bean.
     */
    public List<String> morePhone;//更多联系方式
    public String name;//公司名称
    public String organizationCode;//组织机构代码
    public String origin;//来源
    public String phone;//企业电话
    public PositionBean position;//地理位置
    /**
     * products is held by reference in the same way, and getProducts returns null when no list was
     * set.
     */
    public List<ProductBean> products;//产品
    /**
     * registeredCapital and totalInsurance are text, not numbers, so sums or comparisons need
     * parsing first.
     */
    public String registeredCapital;//注册资本
    public String registrationId;//工商注册号
    public String status;//公司状态
    /**
     * tags is one string, not a list; any splitting is up to the caller.
     */
    public String tags;//标签
    public String taxpayerId;//纳税人识别号
    public String totalInsurance;//参保人数
    /**
     * url and urlRef are independent strings, and nothing here derives one from the other.
     */
    public String url;//历史链接
    public String urlRef;//来源链接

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

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyType() {
        return companyType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getEmail() {
        return email;
    }

    public String getEstablishDate() {
        return establishDate;
    }

    public String getId() {
        return id;
    }

    public String getIndustryInvolved() {
        return industryInvolved;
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

    public List<String> getMorePhone() {
        return morePhone;
    }

    public String getName() {
        return name;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public String getOrigin() {
        return origin;
    }

    public String getPhone() {
        return phone;
    }

    public PositionBean getPosition() {
        return position;
    }

    public List<ProductBean> getProducts() {
        return products;
    }

    public String getRegisteredCapital() {
        return registeredCapital;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public String getStatus() {
        return status;
    }

    public String getTags() {
        return tags;
    }

    public String getTaxpayerId() {
        return taxpayerId;
    }

    public String getTotalInsurance() {
        return totalInsurance;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlRef() {
        return urlRef;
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

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEstablishDate(String establishDate) {
        this.establishDate = establishDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndustryInvolved(String industryInvolved) {
        this.industryInvolved = industryInvolved;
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

    public void setMorePhone(List<String> morePhone) {
        this.morePhone = morePhone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPosition(PositionBean position) {
        this.position = position;
    }

    public void setProducts(List<ProductBean> products) {
        this.products = products;
    }

    public void setRegisteredCapital(String registeredCapital) {
        this.registeredCapital = registeredCapital;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTaxpayerId(String taxpayerId) {
        this.taxpayerId = taxpayerId;
    }

    public void setTotalInsurance(String totalInsurance) {
        this.totalInsurance = totalInsurance;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlRef(String urlRef) {
        this.urlRef = urlRef;
    }
}
