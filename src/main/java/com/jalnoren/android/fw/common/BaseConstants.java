/*
 * Groups fixed values with no behaviour: text forms of null and booleans, string and int flag
 * pairs, a parameter key, a click interval and a title length limit. Nested groups hold Bundle
 * keys for activity animations and preference file names and keys.
 */
package com.jalnoren.android.fw.common;

/**
 * 常量值
 */
public class BaseConstants {
	
	public static final String STR_NULL="null";
	public static final String STR_TRUE="true";
	public static final String STR_FALSE="false";
	/**
	 * 参数key
	 */
	public static final String POST_PARAMKEY = "string";
	
	public static final String BOOLEAN_FALSE = "200";
	public static final String BOOLEAN_TRUE = "1";
	
	public static final int BOOLEAN_FALSE_INT = 0;
	public static final int BOOLEAN_TRUE_INT = 1;
	
	//防止重复点击 间隔时长
	public  static final int CLICKDELAY = 300;
	
	//标题最大显示个数
	public  static final int MAXLENGTH_TITLE = 12;

	/**
	 * Bundle keys for passing an activity's animation settings; the type key takes
	 * ACTIVITYANIMTYPE_SLIDE or ACTIVITYANIMTYPE_PUSHUP as its value.
	 */
	public static final class ActivityInfo{
		
		public static final String BUNDLEKEY_ACTIVITYANIMTYPE="KEY_ACTIVITYANIMTYPE";
		public static final String BUNDLEKEY_BACKENTERANIM ="KEY_BACKENTERANIM";
		public static final String BUNDLEKEY_BACKEXITANIM = "KEY_BACKEXITANIM";
		
		public static final String ACTIVITYANIMTYPE_SLIDE = "slide";
		public static final String ACTIVITYANIMTYPE_PUSHUP = "pushup";
	}
	
	/**
	 * preferences中的常量
	 */
	public static final class Preferences {
		/**
		 * 配置文件名称
		 */
		public static final String NAME_PROJECT_CONFIG = "project_config_preferences";

		/**
		 * A second preferences file, kept apart from the project config file.
		 */
		public static final String NAME_USER_CONFIG = "user_config_preferences";


		/**
		 * 是否第一次运行
		 */
		public static final String KEY_FLAG_IS_FIRST_RUN = "KEY_FLAG_IS_FIRST_RUN";

	}
	
}
