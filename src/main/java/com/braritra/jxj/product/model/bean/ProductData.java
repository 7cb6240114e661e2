/*
 * Holds one product as Gson decodes it from the data part of the getProduct response. It has
 * scalar fields for ids, names, prices, counters and text, five fixed PicMap slots, and lists of
 * Sku, Property and BrandClass entries. Gson fills the private fields directly by name, so each
 * field name must match its JSON key, and the accessors play no part in decoding. Absent keys
 * leave int and double fields at 0 and object fields, lists included, at null. Callers read the
 * result through the getters; nothing here checks or derives values.
 */
package com.braritra.jxj.product.model.bean;

import java.io.Serializable;
import java.util.List;

public class ProductData implements Serializable {
    /**
     * Kept as an int here, while RequestApi.getProduct takes areaId as a String query parameter,
     * so the value must be converted when it is passed back.
     */
    private int areaId;
    /**
     * Five separate slots rather than a list: a product carries at most five PicMap entries, and
     * any slot the JSON omits is null, so check each one before calling its getters.
     */
    private PicMap pic1Map;
    private PicMap pic2Map;
    private PicMap pic3Map;
    private PicMap pic4Map;
    private PicMap pic5Map;
    /**
     * Null rather than empty when the JSON has no skuList key; getSkuList returns this same list
     * object, so changes made through it alter the bean.
     */
    private List<Sku> skuList;
    /**
     * Counters such as pvCnt, saleCnt, rateCnt and uvCnt are int. A missing key reads as 0, and a
     * JSON value above 2147483647 makes Gson fail the whole decode, which then reaches the
     * observer's onError instead of onNext.
     */
    private int pvCnt;
    private String uid;
    /**
     * This field, gmtModified and gmtCreate are plain Strings, so the date format set on the
     * shared Gson instance never parses them; they keep whatever text the server sent.
     */
    private String launchTime;
    private String name;
    private int saleCnt;
    private int rateCnt;
    private int weighting;
    private String serviceDesc;
    /**
     * Separate from price. A missing key leaves either value at 0.0, which cannot be told apart
     * from a real zero sent by the server.
     */
    private double promotePrice;
    private int uvCnt;
    private String subtitle;
    /**
     * Stored as a raw int with no constants or range checks, so any value the server sends is kept
     * as is.
     */
    private int state;
    /**
     * The only id held as a String; storeId, brandId, resellerId and the other ids are int and
     * fall back to 0 when absent.
     */
    private String deliverId;
    private String deliverName;
    private String deliverDesc;
    private int storeId;
    /**
     * Uses the same BrandClass element type as BrandClassData, so class entries from getClassList
     * and from a product can go through the same handling code.
     */
    private List<BrandClass>  classList;
    private int resellerId;
    private int rate;
    private String venderName;
    private String detailsWeb;
    private int brandId;
    private double price;
    private int groupId;
    /**
     * Like skuList, null when the key is absent and returned by reference from getPropertyList.
     */
    private List<Property> propertyList;
    private String venderCode;
    private int saleAmount;
    private String brandName;
    private String gmtModified;
    private int categoryId;
    private String gmtCreate;
    private int positionId;
    private String detailsMobile;
    private double invoice;
    private int favorId;
    private String code;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getResellerId() {
        return resellerId;
    }

    public void setResellerId(int resellerId) {
        this.resellerId = resellerId;
    }

    public String getVenderName() {
        return venderName;
    }

    public void setVenderName(String venderName) {
        this.venderName = venderName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public double getInvoice() {
        return invoice;
    }

    public void setInvoice(double invoice) {
        this.invoice = invoice;
    }

    public String getVenderCode() {
        return venderCode;
    }

    public void setVenderCode(String venderCode) {
        this.venderCode = venderCode;
    }

    public String getDeliverDesc() {
        return deliverDesc;
    }

    public void setDeliverDesc(String deliverDesc) {
        this.deliverDesc = deliverDesc;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getDeliverId() {
        return deliverId;
    }

    public void setDeliverId(String deliverId) {
        this.deliverId = deliverId;
    }

    public String getDeliverName() {
        return deliverName;
    }

    public void setDeliverName(String deliverName) {
        this.deliverName = deliverName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPromotePrice() {
        return promotePrice;
    }

    public void setPromotePrice(double promotePrice) {
        this.promotePrice = promotePrice;
    }

    public String getDetailsWeb() {
        return detailsWeb;
    }

    public void setDetailsWeb(String detailsWeb) {
        this.detailsWeb = detailsWeb;
    }

    public String getDetailsMobile() {
        return detailsMobile;
    }

    public void setDetailsMobile(String detailsMobile) {
        this.detailsMobile = detailsMobile;
    }

    public String getLaunchTime() {
        return launchTime;
    }

    public void setLaunchTime(String launchTime) {
        this.launchTime = launchTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSaleCnt() {
        return saleCnt;
    }

    public void setSaleCnt(int saleCnt) {
        this.saleCnt = saleCnt;
    }

    public int getPvCnt() {
        return pvCnt;
    }

    public void setPvCnt(int pvCnt) {
        this.pvCnt = pvCnt;
    }

    public int getUvCnt() {
        return uvCnt;
    }

    public void setUvCnt(int uvCnt) {
        this.uvCnt = uvCnt;
    }

    public int getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(int saleAmount) {
        this.saleAmount = saleAmount;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getRateCnt() {
        return rateCnt;
    }

    public void setRateCnt(int rateCnt) {
        this.rateCnt = rateCnt;
    }

    public int getWeighting() {
        return weighting;
    }

    public void setWeighting(int weighting) {
        this.weighting = weighting;
    }

    public PicMap getPic1Map() {
        return pic1Map;
    }

    public void setPic1Map(PicMap pic1Map) {
        this.pic1Map = pic1Map;
    }

    public PicMap getPic2Map() {
        return pic2Map;
    }

    public void setPic2Map(PicMap pic2Map) {
        this.pic2Map = pic2Map;
    }

    public PicMap getPic3Map() {
        return pic3Map;
    }

    public void setPic3Map(PicMap pic3Map) {
        this.pic3Map = pic3Map;
    }

    public PicMap getPic4Map() {
        return pic4Map;
    }

    public void setPic4Map(PicMap pic4Map) {
        this.pic4Map = pic4Map;
    }

    public PicMap getPic5Map() {
        return pic5Map;
    }

    public void setPic5Map(PicMap pic5Map) {
        this.pic5Map = pic5Map;
    }

    public List<Sku> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<Sku> skuList) {
        this.skuList = skuList;
    }

    public List<Property> getPropertyList() {
        return propertyList;
    }

    public void setPropertyList(List<Property> propertyList) {
        this.propertyList = propertyList;
    }

    public List<BrandClass> getClassList() {
        return classList;
    }

    public void setClassList(List<BrandClass> classList) {
        this.classList = classList;
    }

    public int getFavorId() {
        return favorId;
    }

    public void setFavorId(int favorId) {
        this.favorId = favorId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
