package com.jalnoren.android.fw.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * PopupWindow工具类
 */
public class PopupWindowHelper {

	/**
	 * 创建一个PopupWindow
	 * 
	 * @param activity
	 *            当前Activity
	 * @param viewLayoutId
	 *            弹出框布局
	 * @return PopupWindow
	 */
	public static PopupWindow createPopupWindow(Activity activity, int viewLayoutId) {
		return createPopupWindow(activity, viewLayoutId, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true,
				true, true);
	}

	/**
	 * 创建一个PopupWindow
	 * 
	 * @param activity
	 *            当前Activity
	 * @param viewLayoutId
	 *            弹出框布局
	 * @param pWidth
	 *            PopupWindow宽度
	 * @param pHeight
	 *            PopupWindow高度
	 * @return PopupWindow
	 */
	public static PopupWindow createPopupWindow(Activity activity, int viewLayoutId, int pWidth, int pHeight) {
		return createPopupWindow(activity, viewLayoutId, pWidth, pHeight, true, true, true);
	}

	/**
	 * 创建一个PopupWindow
	 * 
	 * @param context
	 *            当前Activity
	 * @param viewLayoutId
	 *            弹出框布局
	 * @param pWidth
	 *            PopupWindow宽度
	 * @param pHeight
	 *            PopupWindow高度
	 * @param isTouchable
	 *            是否可以触摸弹出框
	 * @param isOutside
	 *            是否可以触摸弹出框外部
	 * @param isFocus
	 *            是否获焦点（默认为true）
	 * @return PopupWindow
	 */
	public static PopupWindow createPopupWindow(Activity context, int viewLayoutId, int pWidth, int pHeight,
			boolean isTouchable, boolean isOutside, boolean isFocus) {
		// Inflating with a null parent ignores the root layout params in the XML, so the window
		// size comes only from pWidth and pHeight.
		View popupWidow = context.getLayoutInflater().inflate(viewLayoutId, null);
		// The last argument is focusability. A focusable window receives key events such as Back,
		// which dismisses it.
		PopupWindow popupWindow = new PopupWindow(popupWidow, pWidth, pHeight, isFocus);
		popupWindow.setTouchable(isTouchable);
		// Outside touches take effect only together with touchable; dismissal on an outside tap
		// usually also needs a background drawable on the window.
		popupWindow.setOutsideTouchable(isOutside);
		return popupWindow;
	}

	/**
	 * 创建一个PopupWindow
	 * 
	 * @param viewLayout
	 *            弹出框布局
	 * @param pWidth
	 *            PopupWindow宽度
	 * @param pHeight
	 *            PopupWindow高度
	 * @return PopupWindow
	 */
	public static PopupWindow createPopupWindow(View viewLayout, int pWidth, int pHeight) {
		return createPopupWindow(viewLayout, pWidth, pHeight, true, true, true);
	}

	/**
	 * 创建一个PopupWindow
	 * 
	 * @param viewLayout
	 *            弹出框视图对象
	 * @param pWidth
	 *            PopupWindow宽度
	 * @param pHeight
	 *            PopupWindow高度
	 * @param isTouchable
	 *            是否可以触摸弹出框
	 * @param isOutside
	 *            是否可以触摸弹出框外部
	 * @param isFocus
	 *            是否获焦点（默认为true）
	 * @return PopupWindow
	 */
	public static PopupWindow createPopupWindow(View viewLayout, int pWidth, int pHeight, boolean isTouchable,
			boolean isOutside, boolean isFocus) {
		// The view must not already have a parent, or showing the window fails.
		PopupWindow popupWindow = new PopupWindow(viewLayout, pWidth, pHeight, isFocus);
		popupWindow.setTouchable(isTouchable);
		popupWindow.setOutsideTouchable(isOutside);
		return popupWindow;
	}
}
