package com.jalnoren.android.fw.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnoren.android.fw.helper.PreferencesHelper;
import com.jalnoren.android.fw.helper.ResourceHelper;

/**
 * 第一次打开需要进行引导操作时使用
 */
public class GuideLayout extends FrameLayout {

	/**
	 * The preference key is this prefix plus the tag. A null tag gives the key "isFirstnull", so
	 * all views with a null tag share one flag.
	 */
	private static final String TAGPREFIX = "isFirst";
	private String guideTag;
	private View guideView;

	/**
	 * @param context
	 */
	public GuideLayout(Context context) {
		super(context);
	}

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public GuideLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public GuideLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 获取引导页的标签(唯一用来标志某一个Activity)
	 * 
	 * @return the guideTag
	 */
	public String getGuideTag() {
		return guideTag;
	}

	/**
	 * 获取引导页的视图
	 * 
	 * @return the guideView
	 */
	public View getGuideView() {
		return guideView;
	}

	/**
	 * 初始化引导页
	 * 
	 * @param tag
	 *            引导页的标签(唯一用来标志某一个Activity)
	 * @param view
	 *            引导层的视图
	 */
	public void init(String tag, View view) {
		guideTag = tag;
		guideView = view;
		// show() adds the view only if the flag for this tag is still true, so init should be
		// called once per layout.
		show();
	}

	/**
	 * 初始化引导页
	 * 
	 * @param tag
	 *            引导页的标签(唯一用来标志某一个Activity)
	 * @param layoutId
	 *            Rel或者Linear布局文件
	 */
	public void init(String tag, int layoutId) {
		init(tag, ResourceHelper.loadLayout(getContext(), layoutId));
	}

	/**
	 * 初始化引导页(默认全屏铺满) <br />
	 * <i><b>Notice</b></i><i>：背景图的分辨率应该是全屏的</i><br />
	 * 
	 * @param tag
	 *            引导页的标签(唯一用来标志某一个Activity)
	 * @param bitmapId
	 *            引导图片
	 */
	public void initWithBitmap(String tag, int bitmapId) {
		guideTag = tag;
		ImageView imageView = new ImageView(getContext());
		// FILL_PARENT makes the image cover the whole layout; the image is a background, so it
		// stretches to the view size.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		imageView.setLayoutParams(params);
		imageView.setBackgroundResource(bitmapId);
		init(tag, imageView);
	}

	/**
	 * 显示引导层
	 */
	public void show() {
		if (guideView != null) {
			// 是否第一次进入（true为第一次）
			boolean isFirst = PreferencesHelper.getInstance("user_config_preferences").getBoolean(
					TAGPREFIX.concat(guideTag), true);
			if (isFirst) {
				addView(guideView);
				guideView.setOnClickListener(clickListener);
			} else {
				// Guide already seen: detaches the drawable callback and clears the background so
				// the image can be freed. A view without a background is left as it is.
				if (guideView.getBackground() != null) {
					guideView.getBackground().setCallback(null);
				}
				guideView.setBackgroundDrawable(null);
			}
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Clearing the listener first stops a second tap from running this handler again.
			view.setOnClickListener(null);
			// The flag is stored before the view is removed, so the guide is not shown again on
			// later launches.
			PreferencesHelper.getInstance("user_config_preferences").putBoolean(TAGPREFIX.concat(guideTag), false);
			removeView(view);
			// 释放背景图
			if (guideView.getBackground() != null) {
				guideView.getBackground().setCallback(null);
			}
			guideView.setBackgroundDrawable(null);
		}
	};

}
