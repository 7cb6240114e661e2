package com.braritra.jxj.bean;

public class MessageBean {
    private long objectId;

    public long getObjectId() {
        return objectId;
    }
}
