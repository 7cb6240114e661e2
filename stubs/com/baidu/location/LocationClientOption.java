// Stand-in for Baidu location's LocationClientOption (com.baidu.lbsyun location SDK, not served).
package com.baidu.location;

/** How to locate: here only whether the fix carries its address. */
public class LocationClientOption {

    boolean isNeedAddress;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
