/*
 * Mutable location snapshot filled field by field through setters; of its fields, only city can be
 * read back in this class.
 */
package com.braritra.jxj.bean;

public class LocationBean {
    /**
     * locType, latitude and longitude are primitives, so unset values read as 0 or 0.0, the same
     * as a real zero.
     */
    private int locType;
    private double latitude;
    private double longitude;
    private String country;
    /**
     * citycode is kept as a String, so leading zeros survive.
     */
    private String citycode;
    private String city;
    private String district;
    private String street;
    private String addstr;

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setAddstr(String addstr) {
        this.addstr = addstr;
    }
}
