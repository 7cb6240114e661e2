/*
 * LitePal model for a search term and its time; LitePal stores each instance as a table row.
 */
package com.braritra.jxj.bean;

import org.litepal.crud.DataSupport;

/**
 * 搜索历史，存入本地数据库
 */
public class SearchHistoryBean extends DataSupport {
    private String name;
    private long time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * time has a setter but no getter in this class.
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Returns the row id that LitePal holds for this object.
     */
    public long getBaseid() {
        return getBaseObjId();
    }
}
