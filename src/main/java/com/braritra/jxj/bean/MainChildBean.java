/*
 * Read-only entry inside a home-page block: an id, a jump type, a link and two picture fields.
 */
package com.braritra.jxj.bean;

public class MainChildBean {
    private long uId;
    private int jumpType;
    private String url;
    private String posterPic;
    private String picUrl;

    /**
     * The getter is named getuId, after the field uId.
     */
    public long getuId() {
        return uId;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getUrl() {
        return url;
    }

    public String getPosterPic() {
        return posterPic;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
