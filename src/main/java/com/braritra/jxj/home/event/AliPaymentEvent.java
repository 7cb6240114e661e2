/*
 * Immutable carrier of one order id, set in the constructor and read through getOrderid.
 */
package com.braritra.jxj.home.event;

/**
 * 订单列表底部按钮的事件：用支付宝支付该订单，携带订单id
 */
public class AliPaymentEvent {
    private long orderid;

    public AliPaymentEvent(long orderid) {
        this.orderid = orderid;
    }

    public long getOrderid() {
        return orderid;
    }
}
