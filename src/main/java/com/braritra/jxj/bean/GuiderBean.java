/*
 * Read-only guide record: id, name, avatar, gender code and a float rating.
 */
package com.braritra.jxj.bean;

public class GuiderBean {
    private long uid;
    private String name;
    private String avatarFile;
    /**
     * gender is an int code whose values are not defined here.
     */
    private int gender;
    private float rate;

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatarFile() {
        return avatarFile;
    }

    public int getGender() {
        return gender;
    }

    public float getRate() {
        return rate;
    }
}
