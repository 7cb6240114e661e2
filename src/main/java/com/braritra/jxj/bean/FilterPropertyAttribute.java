/*
 * Mutable option row for the filter screen: a label, the brand, price or property ids behind it,
 * and a checked flag.
 */
package com.braritra.jxj.bean;

public class FilterPropertyAttribute {
    private String name;
    /**
     * All ids and prices are primitives, so an unset one reads as 0 and cannot be told apart from
     * a real 0.
     */
    private long brandid;
    private long minprice;
    private long maxprice;
    private int propgroupid;
    private int propid;
    /**
     * checked starts false and changes only through setChecked.
     */
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getBrandid() {
        return brandid;
    }

    public void setBrandid(long brandid) {
        this.brandid = brandid;
    }

    public long getMinprice() {
        return minprice;
    }

    public void setMinprice(long minprice) {
        this.minprice = minprice;
    }

    public long getMaxprice() {
        return maxprice;
    }

    public void setMaxprice(long maxprice) {
        this.maxprice = maxprice;
    }

    public int getPropgroupid() {
        return propgroupid;
    }

    public void setPropgroupid(int propgroupid) {
        this.propgroupid = propgroupid;
    }

    public int getPropid() {
        return propid;
    }

    public void setPropid(int propid) {
        this.propid = propid;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
