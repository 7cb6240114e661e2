/*
 * Read-only brand entry: a long uid, name, class name, two float ratings, a rating count and a
 * logo file; unset numbers read as 0.
 */
package com.braritra.jxj.brand.model.bean;

public class Brand {
    private long uid;
    private String name;
    private String className;
    private float rate;
    private float overallRate;
    private int rateCnt;
    private String logoFile;

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public float getRate() {
        return rate;
    }

    public float getOverallRate() {
        return overallRate;
    }

    public int getRateCnt() {
        return rateCnt;
    }

    public String getLogoFile() {
        return logoFile;
    }
}
