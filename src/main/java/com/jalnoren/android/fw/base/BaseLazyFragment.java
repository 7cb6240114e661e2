/*
 * Provides a fragment base that holds off data loading until the fragment both has a view and is
 * visible, and wraps the content with loading and error frames as the non-lazy base does.
 * isPrepared is set when onCreateView runs, and isVisible follows setUserVisibleHint.
 * mHasLoadedOnce is left to subclasses through setmHasLoadedOnce. gotoLazyLoad checks all three
 * flags and is called from both onCreateView and onVisible, so whichever of the two happens last
 * triggers lazyLoad. Frames are attached only when a content view exists, and showContentFrame
 * catches and prints any exception.
 */
package com.jalnoren.android.fw.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalnoren.android.fw.BaseGlobalViewImpl;
import com.jalnoren.android.fw.GlobalView;
import com.jalnoren.android.fw.R;
import com.jalnoren.android.fw.helper.Helper;

public abstract class BaseLazyFragment extends Fragment {

	private final static String TAG = BaseLazyFragment.class.getSimpleName();
	protected Activity activity;
	/**
	 * Nothing in this class sets it to true. Unless a subclass calls setmHasLoadedOnce(true),
	 * lazyLoad runs again each time the fragment becomes visible while it has a view.
	 */
	protected boolean mHasLoadedOnce; //Fragment 数据是否加载完成的标志
	protected boolean isPrepared; //Fragment 是否准备好的标志
	protected boolean isVisible;
	ViewGroup          holderFrame;
	View contentFrame;
	FrameLayout globalLoadingFrame;
	FrameLayout globalErrorFrame;
	GlobalView  globalViewImpl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on onAttach, which runs before onCreate, having stored the activity.
		holderFrame = new FrameLayout(activity);
	}

	public void setContentView(int layoutId) {
		// Inflates with a null root, so the layout's root layout params are not resolved against a
		// parent.
		View view=View.inflate(activity, layoutId, null);
		setContentView(view);
	}

	/**
	 * 装载不同的布局
	 */
	public void setContentView(View view) {
		contentFrame = view;
		globalViewImpl = getGlobalViewImpl();
		initGlobalView();
		showContentFrame();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before gotoLazyLoad so the check sees the view as prepared. For example, if a pager
		// calls setUserVisibleHint(true) first, isPrepared is still false and nothing loads; this
		// call then finds both flags true and runs lazyLoad before the view is returned.
		isPrepared = true;
		gotoLazyLoad();
		// The holder is reused across view recreations. If it is still attached to an old parent,
		// all of that parent's children are removed so the holder can be returned again.
		ViewGroup parent = (ViewGroup) holderFrame.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return holderFrame;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	// ---------------------- globalview 区 ----------------------
	public void initGlobalView() {
		globalLoadingFrame = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_globalloading_fw, null);
		globalErrorFrame = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_globalerror_fw, null);
		// With no content view, the frames are inflated and handed to the helper but not attached
		// to the holder.
		if (holderFrame != null && contentFrame!=null) {
			holderFrame.addView(contentFrame);
			holderFrame.addView(globalLoadingFrame);
			holderFrame.addView(globalErrorFrame);
		}
		globalViewImpl.initGlobalView(globalLoadingFrame, globalErrorFrame);
	}

	public void setmHasLoadedOnce(boolean mHasLoadedOnce) {
		this.mHasLoadedOnce = mHasLoadedOnce;
	}

	/**
	 * 获得当前 Fragment 可见状态
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads the hint back through getUserVisibleHint. Each call runs either onVisible or
		// onInvisible, even when the value has not changed.
		if (this.getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	private void gotoLazyLoad() {
		// Loads only when the view exists, the fragment is visible and no load has been marked
		// done.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		/**
		 * 初始化动作
		 */
		lazyLoad();
	}

	/**
	 * 用户可见时执行的操作
	 */
	protected void onVisible() {
		gotoLazyLoad();
	}

	/**
	 * 用户不可见执行
	 */
	protected void onInvisible() {}

	/**
	 * 当 Fragment 可见时调用
	 */
	protected abstract void lazyLoad();

	public abstract void onGlobalErrorClick();

	public abstract void onGlobalNoDataClick();

	// -------------  globalview 区 -----------------
	public void showContentFrame() {
		// Unlike the other show methods, any exception here is caught and printed rather than
		// thrown to the caller.
		try{
			if (globalLoadingFrame == null || globalErrorFrame == null) {
				initGlobalView();
			}
			globalViewImpl.beforeShowContent();
			globalLoadingFrame.setVisibility(View.GONE);
			globalErrorFrame.setVisibility(View.GONE);
			// Content may be null if setContentView has not run, and the overlay frames are hidden
			// anyway.
			if (Helper.isNotNull(contentFrame)) {
				contentFrame.setVisibility(View.VISIBLE);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void showGlobalLoadingFrame(String loadMsg) {
		if (globalLoadingFrame == null || globalErrorFrame == null) {
			initGlobalView();
		}
		globalViewImpl.setLoadingInfo(loadMsg);
		globalLoadingFrame.setVisibility(View.VISIBLE);
		globalErrorFrame.setVisibility(View.GONE);
		contentFrame.setVisibility(View.GONE);
	}

	public void showGlobalErrorFrame(int errorImgId, String errorMsg) {
		if (globalLoadingFrame == null || globalErrorFrame == null) {
			initGlobalView();
		}
		globalViewImpl.setErrorInfo(errorImgId, errorMsg);
		contentFrame.setVisibility(View.GONE);
		globalLoadingFrame.setVisibility(View.GONE);
		globalErrorFrame.setVisibility(View.VISIBLE);
		globalErrorFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onGlobalErrorClick();
			}
		});
	}

	public void showGlobalNoDataFrame(int noDataImgId, String noDataMsg) {
		if (globalLoadingFrame == null || globalErrorFrame == null) {
			initGlobalView();
		}
		globalViewImpl.setNoDataInfo(noDataImgId, noDataMsg);
		contentFrame.setVisibility(View.GONE);
		globalLoadingFrame.setVisibility(View.GONE);
		globalErrorFrame.setVisibility(View.VISIBLE);
		// No-data reuses the error frame, and this listener replaces the one from
		// showGlobalErrorFrame, so a tap calls whichever callback the latest show call chose.
		globalErrorFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onGlobalNoDataClick();
			}
		});
	}

	/**
	 * 设置字体颜色
	 */
	public void setGlobalTextColor(String msg, int color) {
		// Passes only the color to the GlobalView helper.
		globalViewImpl.setTextColor(color);
	}

	/**
	 * 获取 view
	 */
	public <T extends View> T findView(int id) {
		// Searches only the content view, and the cast to the caller's type is unchecked.
		return (T) contentFrame.findViewById(id);
	}

	protected GlobalView getGlobalViewImpl() {
		return new BaseGlobalViewImpl(getActivity());
	}

	public void initializationData() {
		// Reads arguments, then builds views, then loads data, as the other bases do.
		getParams();
		initViews();
		reload();
	}

	protected void getParams(){};

	protected abstract void initViews();

	protected void reload(){};
}
