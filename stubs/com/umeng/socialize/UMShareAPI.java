// Stand-in for Umeng share's UMShareAPI (com.umeng share, not served): no client apps here.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** A plain stand-in: no platform's client app is installed here. */
public class UMShareAPI {

    public static UMShareAPI get(Context context) {
        // A new object each call; Umeng returns one shared instance.
        return new UMShareAPI();
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /** No client app is ever opened, so no result comes back to pass on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
