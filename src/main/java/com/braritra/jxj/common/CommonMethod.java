package com.braritra.jxj.common;

import com.jalnoren.android.fw.helper.PreferencesHelper;

/**
 * 应用内通用的方法
 */
public class CommonMethod {

    private static final String PREFERENCES_NAME = "user_config_preferences";

    /**
     * 当前选择的区域id，未选择时为空字符串
     */
    public static String getAreaId() {
        return PreferencesHelper.getInstance(PREFERENCES_NAME).getString(AppConstants.Preferences.AREA_ID, "");
    }

    public static void setAreaId(String areaId) {
        PreferencesHelper.getInstance(PREFERENCES_NAME).putString(AppConstants.Preferences.AREA_ID, areaId);
    }
}
