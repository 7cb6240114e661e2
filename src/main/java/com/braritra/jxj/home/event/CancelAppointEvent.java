/*
 * Immutable carrier of one int id, set on construction and read through getId.
 */
package com.braritra.jxj.home.event;

/**
 * 取消预约的事件，携带预约id
 */
public class CancelAppointEvent {
    private int id;

    public CancelAppointEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
