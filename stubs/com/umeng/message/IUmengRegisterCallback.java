// Stand-in for Umeng push's IUmengRegisterCallback (com.umeng.umsdk:push; the served 6.0.1 doesn't fit).
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
