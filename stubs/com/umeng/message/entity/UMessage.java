// Stand-in for Umeng push's entity.UMessage (com.umeng.umsdk:push; the served 6.0.1 doesn't fit).
package com.umeng.message.entity;

/** A pushed message. */
public class UMessage {

    /** The id of the notification style chosen for the message on the push console. */
    public int builder_id;
}
