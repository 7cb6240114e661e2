/*
 * Base for list items that the index bar sorts and groups. Subclasses supply the text,
 * IndexBarDataHelper writes back its pinyin and its group letter, and that letter doubles as the
 * floating section header.
 */
package com.braritra.jxj.widget.IndexBar.bean;

import com.braritra.jxj.widget.suspension.ISuspensionInterface;

/**
 * 可被 IndexBar 按拼音排序、分组的数据：子类给出要转拼音的字段（getTarget），
 * 拼音和分组字母（A-Z 或 #）由 IndexBarDataHelper 填入，分组字母同时作为悬停标题
 */
public abstract class BaseIndexPinyinBean implements ISuspensionInterface {

    /**
     * Null until IndexBarDataHelper.convert fills it in; the item sort compares this value.
     */
    private String baseIndexPinyin;
    private String baseIndexTag;

    /**
     * 需要转成拼音的字段，如城市名
     */
    public abstract String getTarget();

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        // Every item reports a header; sections are told apart by the tag alone.
        return true;
    }
}
