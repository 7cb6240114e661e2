/*
 * Read-only home-page block: a type code, a name and its child entries.
 */
package com.braritra.jxj.bean;

import java.util.List;

public class MainItemBean {
    private int blockType;
    private String name;
    /**
     * homePageVo is null, not empty, when absent.
     */
    private List<MainChildBean> homePageVo;

    public int getBlockType() {
        return blockType;
    }

    public String getName() {
        return name;
    }

    public List<MainChildBean> getHomePageVo() {
        return homePageVo;
    }
}
