/*
 * Opens BannerJumpActivity with a URL under ARG_URL and reads the URL its WebView last loaded. It
 * checks that an http URL served by MallServer is loaded and that a file URL never is.
 */
package com.braritra.jxj.home.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.braritra.jxj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mallserver.MallServer;

@RunWith(RobolectricTestRunner.class)
public class BannerJumpActivityTest {

    private static WebView open(String url) {
        Intent intent = new Intent().putExtra(BannerJumpActivity.ARG_URL, url);
        // setup brings the activity to resumed before the WebView is looked up.
        return (WebView) Robolectric.buildActivity(BannerJumpActivity.class, intent).setup().get().findViewById(R.id.webview);
    }

    @Test
    public void aPromotionLinkLoadsItsUrlAndOnlyAWebOne() throws Exception {
        String url = MallServer.start() + "/promotion/spring";
        assertEquals(url, shadowOf(open(url)).getLastLoadedUrl());
        // A null last-loaded URL means the file URL was never handed to the WebView.
        assertNull(shadowOf(open("file:///sdcard/promotion.html")).getLastLoadedUrl());
    }
}
