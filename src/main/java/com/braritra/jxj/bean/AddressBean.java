/*
 * Read-only shipping address record with getters and no setters. It is Serializable and holds only
 * Strings and primitives, so it can be written whole with Java serialization.
 */
package com.braritra.jxj.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {
    private long id;
    /**
     * state is an int code whose values this class does not define; it reads 0 when absent.
     */
    private int state;
    private String province;
    private String city;
    private String area;
    private String address;
    private String contactor;
    private String mobile;

    public long getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getContactor() {
        return contactor;
    }

    public String getMobile() {
        return mobile;
    }
}
