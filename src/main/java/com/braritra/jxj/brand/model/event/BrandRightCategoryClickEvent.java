/*
 * Immutable pair of a long class uid and its display name, both fixed in the constructor, so a
 * receiver gets the name for display along with the uid.
 */
package com.braritra.jxj.brand.model.event;

/**
 * Event carrying the sub class picked in the category popup; BrandActivity and
 * BrandSearchActivity answer it by reloading the list for that class.
 */
public class BrandRightCategoryClickEvent {
    private long classUid;
    private String className;

    public BrandRightCategoryClickEvent(long classUid, String className) {
        this.classUid = classUid;
        this.className = className;
    }

    public long getClassUid() {
        return classUid;
    }

    public String getClassName() {
        return className;
    }
}
