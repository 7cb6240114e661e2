// Stand-in for Umeng share's bean.SHARE_MEDIA (com.umeng share, not served).
package com.umeng.socialize.bean;

/** The platforms the app shares to. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA
}
