/*
 * Unpacks a payment result map into two strings in its constructor.
 */
package com.braritra.jxj.bean;

import java.util.Map;

/**
 * 支付宝支付结果：PayTask.payV2返回的Map，resultStatus为"9000"时支付成功
 */
public class PayResult {
    private String resultStatus;
    private String result;

    /**
     * A key missing from the map leaves its field null; a null map throws NullPointerException.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
