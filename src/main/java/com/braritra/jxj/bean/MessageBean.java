/*
 * Read-only message: an object id, a title, content, and the creation time as a long.
 */
package com.braritra.jxj.bean;

public class MessageBean {
    private long objectId;
    private String title;
    private String content;
    private long gmtCreate;

    public long getObjectId() {
        return objectId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }
}
