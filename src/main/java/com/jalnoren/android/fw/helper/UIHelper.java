package com.jalnoren.android.fw.helper;

import android.app.Activity;
import android.view.View;

/**
 * 视图组件辅助类<br />
 */
public class UIHelper {

	/**
	 * 可见（隐藏）多视图
	 * 
	 * @param activity
	 *            当前Activity
	 * @param visible
	 *            Visible(View.GONE|View.VISIBLE|View.INVISIBLE)
	 * @param ids
	 *            多组件布局ID数组
	 */
	public final static void visibleViews(Activity activity, int visible, int... ids) {
		// Missing IDs are skipped. A null ids array would throw, because this overload has no
		// emptiness check.
		for (int id : ids) {
			View view = activity.findViewById(id);
			if (Helper.isNotNull(view)) {
				view.setVisibility(visible);
			}
		}
	}

	/**
	 * 可见（隐藏）多视图
	 * 
	 * @param view
	 *            当前导航的组件View
	 * @param visible
	 *            Visible(View.GONE|View.VISIBLE|View.INVISIBLE)
	 * @param ids
	 *            多组件布局ID数组
	 */
	public final static void visibleViews(View view, int visible, int... ids) {
		for (int id : ids) {
			View childView = view.findViewById(id);
			if (Helper.isNotNull(childView)) {
				childView.setVisibility(visible);
			}
		}
	}

	/**
	 * 可见（隐藏）多视图
	 * 
	 * @param visible
	 *            Visible(View.GONE|View.VISIBLE|View.INVISIBLE)
	 * @param views
	 *            多组件数组
	 */
	public final static void visibleViews(int visible, View... views) {
		for (View view : views) {
			if (Helper.isNotNull(view)) {
				view.setVisibility(visible);
			}
		}
	}

	/**
	 * 设置多视图点击事件
	 * 
	 * @param activity
	 *            当前Activity
	 * @param clickEvent
	 *            点击事件接口
	 * @param ids
	 *            多组件布局ID数组
	 */
	public final static void setViewClickEvent(Activity activity, View.OnClickListener clickEvent, int... ids) {
		// Guards against a null or empty ids array before iterating.
		if (Helper.isNotEmpty(ids)) {
			for (int id : ids) {
				View view = activity.findViewById(id);
				if (Helper.isNotNull(view)) {
					// Passing a null listener clears the click handlers on these views.
					view.setOnClickListener(clickEvent);
				}
			}
		}
	}

	/**
	 * 设置多视图点击事件
	 * 
	 * @param view
	 *            当前导航的组件View
	 * @param clickEvent
	 *            点击事件接口
	 * @param ids
	 *            多组件布局ID数组
	 */
	public final static void setViewClickEvent(View view, View.OnClickListener clickEvent, int... ids) {
		if (Helper.isNotEmpty(ids)) {
			for (int id : ids) {
				View childView = view.findViewById(id);
				if (Helper.isNotNull(childView)) {
					childView.setOnClickListener(clickEvent);
				}
			}
		}
	}

	/**
	 * 设置多视图点击事件
	 * 
	 * @param clickEvent
	 *            点击事件接口
	 * @param views
	 *            多组件数组
	 */
	public final static void setViewClickEvent(View.OnClickListener clickEvent, View... views) {
		if (Helper.isNotEmpty(views)) {
			for (View view : views) {
				if (Helper.isNotNull(view)) {
					view.setOnClickListener(clickEvent);
				}
			}
		}
	}
}
