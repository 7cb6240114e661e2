/*
 * Immutable carrier of one order id, set on construction and read through getOrderid.
 */
package com.braritra.jxj.home.event;

/**
 * 订单列表底部按钮的事件：延长收货，携带订单id
 */
public class DelayGoodsEvent {
    private long orderid;

    public DelayGoodsEvent(long orderid) {
        this.orderid = orderid;
    }

    public long getOrderid() {
        return orderid;
    }
}
