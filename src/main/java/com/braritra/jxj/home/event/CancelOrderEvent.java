/*
 * Immutable carrier of one order id, set in the constructor and read through getOrderid.
 */
package com.braritra.jxj.home.event;

/**
 * 订单列表底部按钮的事件：取消该订单，携带订单id
 */
public class CancelOrderEvent {
    private long orderid;

    public CancelOrderEvent(long orderid) {
        this.orderid = orderid;
    }

    public long getOrderid() {
        return orderid;
    }
}
