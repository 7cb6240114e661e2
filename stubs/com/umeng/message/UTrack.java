// Stand-in for Umeng push's UTrack (com.umeng.umsdk:push; the served 6.0.1 doesn't fit): its callback only.
package com.umeng.message;

public class UTrack {

    /** The result of an alias call. */
    public interface ICallBack {

        void onMessage(boolean isSuccess, String message);
    }
}
