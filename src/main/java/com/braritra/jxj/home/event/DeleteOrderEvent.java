/*
 * Immutable carrier of one order id, set in the constructor and read through getOrderid.
 */
package com.braritra.jxj.home.event;

/**
 * 订单列表底部按钮的事件：删除该订单，携带订单id
 */
public class DeleteOrderEvent {
    private long orderid;

    public DeleteOrderEvent(long orderid) {
        this.orderid = orderid;
    }

    public long getOrderid() {
        return orderid;
    }
}
