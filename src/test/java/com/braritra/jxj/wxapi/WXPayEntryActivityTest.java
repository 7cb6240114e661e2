/*
 * Feeds pay responses carrying the SDK's result codes into a created pay-result activity. It
 * checks the toast text, the shared AppConstants flags, and that the page finishes in every case.
 */
package com.braritra.jxj.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.home.ui.HomeActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** WeChat's pay result as WXPayEntryActivity takes it from the SDK: paid, cancelled, failed. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * Builds the activity only through onCreate and hands onResp a response that carries just the
     * code, so no other response field is set.
     */
    private static WXPayEntryActivity result(int errCode) {
        WXPayEntryActivity page = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        page.onResp(resp);
        return page;
    }

    @Test
    public void paidFromCheckoutOpensHomeAndFromAnOrderListMarksForUpdate() {
        // The static flags are set at the start of each case rather than relying on whatever an
        // earlier case left behind.
        AppConstants.issingle = true;
        WXPayEntryActivity page = result(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The home page is opened with page extra 1; with issingle false no home intent is
        // checked, only the update flag.
        assertEquals(1, home.getIntExtra("page", 0));
        assertTrue(page.isFinishing());

        AppConstants.issingle = false;
        AppConstants.isUpdata = false;
        page = result(0);
        assertTrue(AppConstants.isUpdata);
        assertTrue(page.isFinishing());
    }

    @Test
    public void cancelledAndFailedShowSoAndFinish() {
        AppConstants.isUpdata = true;
        // Code -2 is the cancel result; it clears isUpdata, which was set true just above to prove
        // the reset.
        WXPayEntryActivity page = result(-2);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertFalse(AppConstants.isUpdata);
        assertTrue(page.isFinishing());
        // Code -1 is the general failure result.
        page = result(-1);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
