/*
 * Carries one record's data as plain mutable fields: string identifiers, five numbered groups of
 * prop fields (an Id, a _name and a bare value), a PicMap image holder and two prices. Every
 * accessor only reads or writes its own field. Nothing checks that spuId refers to another record
 * or that a prop value matches its name. Because this class and PicMap are both Serializable,
 * serializing a Sku also writes the PicMap stored in imgMap.
 */
package com.braritra.jxj.product.model.bean;

import java.io.Serializable;

public class Sku implements Serializable {
    private String uid;
    /**
     * setImgMap keeps a reference rather than a copy, so changes made to that PicMap by any holder
     * are visible through getImgMap.
     */
    private PicMap imgMap;
    private String spuId;
    private String venderCode;
    private String prop1Id;
    private String prop2Id;
    private String prop3Id;
    private String prop4Id;
    private String prop5Id;
    /**
     * The underscore spelling carries into getProp1_name and the other accessors, so renaming
     * these fields changes the bean property names that reflection-based tools derive from them.
     */
    private String prop1_name;
    private String prop1;
    private String prop2_name;
    private String prop2;
    private String prop3_name;
    private String prop3;
    private String prop4_name;
    private String prop4;
    private String prop5_name;
    private String prop5;
    private String picOrign;
    /**
     * A primitive double starts at 0.0 rather than null, so an unset price cannot be told apart
     * from a price of zero.
     */
    private double price;
    private double promotePrice;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSpuId() {
        return spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public String getVenderCode() {
        return venderCode;
    }

    public void setVenderCode(String venderCode) {
        this.venderCode = venderCode;
    }

    public String getProp1Id() {
        return prop1Id;
    }

    public void setProp1Id(String prop1Id) {
        this.prop1Id = prop1Id;
    }

    public String getProp1_name() {
        return prop1_name;
    }

    public void setProp1_name(String prop1_name) {
        this.prop1_name = prop1_name;
    }

    public String getProp1() {
        return prop1;
    }

    public void setProp1(String prop1) {
        this.prop1 = prop1;
    }

    public String getProp2Id() {
        return prop2Id;
    }

    public void setProp2Id(String prop2Id) {
        this.prop2Id = prop2Id;
    }

    public String getProp2_name() {
        return prop2_name;
    }

    public void setProp2_name(String prop2_name) {
        this.prop2_name = prop2_name;
    }

    public String getProp2() {
        return prop2;
    }

    public void setProp2(String prop2) {
        this.prop2 = prop2;
    }

    public String getProp3Id() {
        return prop3Id;
    }

    public void setProp3Id(String prop3Id) {
        this.prop3Id = prop3Id;
    }

    public String getProp3_name() {
        return prop3_name;
    }

    public void setProp3_name(String prop3_name) {
        this.prop3_name = prop3_name;
    }

    public String getProp3() {
        return prop3;
    }

    public void setProp3(String prop3) {
        this.prop3 = prop3;
    }

    public String getProp4Id() {
        return prop4Id;
    }

    public void setProp4Id(String prop4Id) {
        this.prop4Id = prop4Id;
    }

    public String getProp4_name() {
        return prop4_name;
    }

    public void setProp4_name(String prop4_name) {
        this.prop4_name = prop4_name;
    }

    public String getProp4() {
        return prop4;
    }

    public void setProp4(String prop4) {
        this.prop4 = prop4;
    }

    public String getProp5Id() {
        return prop5Id;
    }

    public void setProp5Id(String prop5Id) {
        this.prop5Id = prop5Id;
    }

    public String getProp5_name() {
        return prop5_name;
    }

    public void setProp5_name(String prop5_name) {
        this.prop5_name = prop5_name;
    }

    public String getProp5() {
        return prop5;
    }

    public void setProp5(String prop5) {
        this.prop5 = prop5;
    }

    public double getPrice() {
        return price;
    }

    /**
     * No range check: negative values and NaN are stored as given, and nothing relates
     * promotePrice to price.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public double getPromotePrice() {
        return promotePrice;
    }

    public void setPromotePrice(double promotePrice) {
        this.promotePrice = promotePrice;
    }

    public String getPicOrign() {
        return picOrign;
    }

    public void setPicOrign(String picOrign) {
        this.picOrign = picOrign;
    }

    public PicMap getImgMap() {
        return imgMap;
    }

    /**
     * Null is accepted and leaves the Sku without an image holder, so callers of getImgMap must
     * handle a null result.
     */
    public void setImgMap(PicMap imgMap) {
        this.imgMap = imgMap;
    }
}
