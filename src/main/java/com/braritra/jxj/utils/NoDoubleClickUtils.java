/*
 * Flags a click as a repeat when it comes within one second of the previous call, using one shared
 * static timestamp.
 */
package com.braritra.jxj.utils;

/**
 * 防止按钮重复点击
 */
public class NoDoubleClickUtils {
    private static final int SPACE_TIME = 1000;
    private static long lastClickTime;

    public static void initLastClickTime(){
        lastClickTime=0;
    }

    public synchronized static boolean isDoubleClick() {

        long currentTime = System.currentTimeMillis();

        boolean isDoubleClick;

        // Example: calls at 5000 and 5800 ms differ by 800, not above 1000, so the second is a
        // repeat.
        if (currentTime - lastClickTime > SPACE_TIME) {
            isDoubleClick = false;
        } else {
            isDoubleClick = true;
        }
        lastClickTime = currentTime;
        return isDoubleClick;
    }

}
