// Stand-in for Umeng share's media.UMImage (com.umeng share, not served).
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, by url. */
public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
