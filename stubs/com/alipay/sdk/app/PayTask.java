// Stand-in for Alipay's PayTask (com.alipay.sdk:alipaysdk-android): no Alipay app or server here.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain payment stand-in: payV2 returns at once with the user-cancelled status (6001), so no
 * order is ever paid; only a test's own call to answerPaidForTest(true) makes it answer 9000.
 */
public class PayTask {

    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** Makes payV2 answer paid (9000) while set; for tests only. */
    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Ignores both arguments and answers at once, where the Alipay SDK runs the payment flow and
     * blocks until it ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paidForTest ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paidForTest ? "" : "用户取消");
        return result;
    }
}
